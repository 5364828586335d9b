/*
 * Shows a list of user profiles as pages of a VideoPlayAdapter and reports taps, reports and
 * double-taps to callers. Data enters through setNewDate, which replaces the list, or addListDate,
 * which appends to it. onBindViewHolder fills each page and builds a certification text that a
 * dialog shows later. A scroll listener added by setLoadMoreListener asks for more data when the
 * last item comes to rest. It then blocks further requests through isLoading until setNewDate or
 * setLoadComplete clears it.
 */
package com.jallavel.youfushejiao.pal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.UserExt
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.rv.VideoPlayAdapter
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.weight.DoubleClickListener
import com.jallavel.youfushejiao.pal.weight.InfoDialog

/**
 * clickBack gets the shown user's userId when the imgVagueMakeFriendJYYX icon is tapped.
 */
class PalFriendNewAdapter(private val context: Context,var clickBack: ((userId: String) -> Unit)) :
    VideoPlayAdapter<PalFriendNewAdapter.ViewHolderAT>() {

    /**
     * Last visible position recorded by the scroll listener on each idle scroll state, and read
     * back through getCurrentPosition.
     */
    private var mCurrentPosition = 0
    private val listUser = mutableListOf<UserInfo>()
    /**
     * Set true when the loader is invoked, so repeated idle events at the bottom do not fire it
     * again while a load is pending.
     */
    private var isLoading = false
    private var clickListener: DoubleOnClickLike? = null
    private var clickMoreListener: ClickMore? = null

    /**
     * 获取点击列表返回的位置
     */
    fun getCurrentPosition(): Int {
        return mCurrentPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderAT {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_adapter_vague_make_friend_new, parent, false)

        return ViewHolderAT(view)
    }

    override fun onBindViewHolder(holder: ViewHolderAT, position: Int) {
        // Reads by holder.adapterPosition rather than the position argument.
        val user = listUser[holder.adapterPosition]
        GlideUtils.loadUrl(context, user.friendsPicture, holder.ivCover)
        // Collects the certification text; the click listener below captures this builder, so the
        // dialog shows the text built in this bind.
        var sb = StringBuilder("")
        //intentionFlag true 显示简历印象
        if (true == user.intentionFlag) {
            holder.imgVagueMakeFriendJYYX.visibility = View.VISIBLE
        } else {
            holder.imgVagueMakeFriendJYYX.visibility = View.GONE
        }
        //活体人脸验证 comparisonFace 有值才算验证成功
        if (user.comparisonFace.isNullOrEmpty()) {
            holder.imgVagueMakeFriendVerfic.visibility = View.INVISIBLE
        } else {
            holder.imgVagueMakeFriendVerfic.visibility = View.VISIBLE
            sb.append("\n该用户已通过活体人脸检测")
        }
        holder.tvVagueMakeFriendName.text = "昵称：${user.nickname}"
        // A gender of 1 gives male; any other value, null included, gives female.
        val sex = if (user.gender == 1) "男" else "女"
        holder.tvVagueMakeFriendSexAge.text = "性别：${sex}      年龄：${user.age}岁"
        val address = user.region
        if (address.isNullOrEmpty()) {
            holder.tvVagueMakeFriendAddress.visibility = View.GONE
        } else {
            holder.tvVagueMakeFriendAddress.visibility = View.VISIBLE
            holder.tvVagueMakeFriendAddress.text = "现住址：$address"
        }

        // Height and weight are skipped when empty or "0", income only when empty; e.g. height
        // "170", weight "0", income "5k" gives "身高：170  收入：5k", and all three missing hides the
        // row.
        var height = ""
        if (!user.height.isNullOrEmpty() && user.height != "0") height = "身高：${user.height}  "
        if (!user.weight.isNullOrEmpty() && user.weight != "0") height += "体重：${user.weight}  "
        if (!user.income.isNullOrEmpty()) height += "收入：${user.income}"
        if (height.isNotEmpty()) {
            holder.tvVagueMakeFriendHeigh.visibility = View.VISIBLE
            holder.tvVagueMakeFriendHeigh.text = height
        } else {
            holder.tvVagueMakeFriendHeigh.visibility = View.GONE
        }


        // A non-empty carded adds sex, age and hometown to the certification text; homeTown is
        // inserted as it is, even if it is null.
        val carded = user.carded
        if (!carded.isNullOrEmpty()) {
            sb.append("\n\n性别：${sex}")
            sb.append("\n\n年龄：${user.age}岁")
            sb.append("\n\n家乡：${user.homeTown}")
        }

        //学历
        val diploma = user.diploma
        if (!diploma.isNullOrEmpty()) {
            sb.append("\n\n学历：$diploma")
        }
        //车产
        val certiFicates = user.certiFicates
        if (!certiFicates.isNullOrEmpty()) {
            // Shows how many ";"-separated entries there are, e.g. "a;b" gives 2; a trailing ";"
            // also counts an empty entry, so "a;" gives 2.
            sb.append("\n\n车产：${certiFicates.split(";").size}")
        }
        //房产
        val property = user.property
        if (!property.isNullOrEmpty()) {
            sb.append("\n\n房产：${property.split(";").size}")
        }
        //职业
        if (!user.industry.isNullOrEmpty()) {
            sb.append("\n\n行业：${user.industry}")
        }
        if (user.makeFriends.isNullOrEmpty()) {
            holder.rlRemark.visibility = View.GONE
        } else {
            holder.rlRemark.visibility = View.VISIBLE
            holder.tvApprovalRemark.text = user.makeFriends
        }
        // 认证信息大于 14个字就显示
        if (sb.toString().length > 14) {
            holder.imgVagueMakeFriendRZXX.visibility = View.VISIBLE
        } else {
            holder.imgVagueMakeFriendRZXX.visibility = View.GONE
        }
        holder.imgVagueMakeFriendRZXX.setOnClickListener {
            InfoDialog(context, sb.toString(), 1).showDialogCentre()
        }
        holder.imgVagueMakeFriendJYYX.setOnClickListener {
            clickBack(user.userId)
        }

        //举报
        holder.tvVagueMakeFriendReport.setOnClickListener {
            // adapterPosition is -1 once the item is removed or not yet laid out, so the click is
            // dropped instead of indexing out of range.
            if (holder.adapterPosition < 0 || holder.adapterPosition >= listUser.size) return@setOnClickListener
            clickMoreListener?.clickMore(listUser[holder.adapterPosition], it)
        }

        //双击
        holder.llVagueBg.setOnClickListener(object : DoubleClickListener() {
            override fun onDoubleClick(v: View) {
                if (holder.adapterPosition < 0 || holder.adapterPosition >= listUser.size) return
                // A user whose own nickname is empty is sent to the profile screen and the
                // double-click goes no further.
                val userInfo = UserExt.INSTANCE.userInfo
                if (userInfo?.nickname.isNullOrEmpty()) {
                    "请先完善个人信息".showMsg()
                    ARouter.getInstance().build("/user/userInfoActivity").navigation()
                    return
                }
                // clickListener must be set through setOnDoubleClickListener before a
                // double-click, or the !! throws.
                if (UserExt.INSTANCE.userInfo?.comparisonFace.isNullOrEmpty()) {
                    clickListener!!.doubleClick(listUser[holder.adapterPosition])
                } else {
                    clickListener!!.doubleClick(listUser[holder.adapterPosition])
                }
            }
        })
    }

    override fun onPageSelected(itemPosition: Int, itemView: View?) {
        LogUtils.d("选择的好友", itemPosition.toString())
    }

    override fun getItemCount(): Int {
        return listUser.size
    }

    fun setOnDoubleClickListener(click: DoubleOnClickLike) {
        clickListener = click
    }

    fun setClickMoreListener(clickMore: ClickMore) {
        clickMoreListener = clickMore
    }

    /**
     * 获取触底的回调
     */
    fun setLoadMoreListener(recyclerView: RecyclerView, loader: () -> Unit) {
        // Only adds a listener, so calling this twice on the same RecyclerView registers two
        // listeners that both trigger loads.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(ry: RecyclerView, newState: Int) {
                super.onScrollStateChanged(ry, newState)
                // The cast requires a LinearLayoutManager or a subclass; any other layout manager
                // throws ClassCastException.
                val layoutManager = ry.layoutManager as LinearLayoutManager
                val lastItem = layoutManager.findLastVisibleItemPosition()
                val totalCount = ry.layoutManager!!.itemCount
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 20 items, an idle stop whose last visible item is 19 triggers the
                    // loader once; stopping at 12 only records 12 as the current position.
                    if (lastItem == (totalCount - 1)) {
                        if (!isLoading) {
                            mCurrentPosition = lastItem
                            loader.invoke()
                            isLoading = true
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mCurrentPosition = lastItem
                    }
                }
            }
        })
    }

    /**
     * 设置刷新的数据
     */
    fun setNewDate(mutableList: List<UserInfo>) {
        // Replaces the whole list and clears isLoading, so a refresh re-enables loading more.
        listUser.clear()
        listUser.addAll(mutableList)
        isLoading = false
        notifyDataSetChanged()
    }

    /**
     * 加载的结果
     */
    fun addListDate(mutableList: List<UserInfo>) {
        // With 10 items and 5 added, positions 10 to 14 are announced as inserted; this does not
        // clear isLoading, so callers must also call setLoadComplete.
        val start = listUser.size
        listUser.addAll(mutableList)
        notifyItemRangeInserted(start, mutableList.size)
    }

    /**
     * Call after an append or a failed load so that the next scroll to the bottom can request data
     * again.
     */
    fun setLoadComplete() {
        isLoading = false
    }

    interface DoubleOnClickLike {
        fun doubleClick(userInfo: UserInfo)
    }

    interface ClickMore {
        fun clickMore(userInfo: UserInfo, view: View?)
    }

    /**
     * Looks up every child view once, when the holder is created, so binding does no findViewById
     * calls.
     */
    class ViewHolderAT(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivCover: ImageView = itemView.findViewById(R.id.img_vague_make_friend)
        var llVagueBg: LinearLayout = itemView.findViewById(R.id.ll_vague_bg)
        var imgVagueMakeFriendVerfic: ImageView = itemView.findViewById(R.id.img_vague_make_friend_verfic)
        var imgVagueMakeFriendRZXX: ImageView = itemView.findViewById(R.id.img_vague_make_friend_rzxx)
        var imgVagueMakeFriendJYYX: ImageView = itemView.findViewById(R.id.img_vague_make_friend_jyyx)
        var tvVagueMakeFriendReport: TextView = itemView.findViewById(R.id.tv_vague_make_friend_report)
        var tvVagueMakeFriendName: TextView = itemView.findViewById(R.id.tv_vague_make_friend_name)
        var tvVagueMakeFriendSexAge: TextView = itemView.findViewById(R.id.tv_vague_make_friend_sex_age)
        var tvVagueMakeFriendAddress: TextView = itemView.findViewById(R.id.tv_vague_make_friend_nowaddress)
        var tvVagueMakeFriendHeigh: TextView = itemView.findViewById(R.id.tv_vague_make_friend_heigh)
        var tvApprovalRemark: TextView = itemView.findViewById(R.id.tv_approval_remark)
        var rlRemark: RelativeLayout = itemView.findViewById(R.id.rl_remark)
    }
}
