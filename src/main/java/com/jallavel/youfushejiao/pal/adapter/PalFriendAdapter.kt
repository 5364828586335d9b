/*
 * Backs a paged list of friend cards. onBindViewHolder fills each card from a UserInfo in listUser
 * and wires the double-tap, report and more-info taps. Data arrives through setNewDate, which
 * replaces the list and clears isLoading, or through addListDate, which appends and notifies only
 * the new range. The listener from setLoadMoreListener calls the loader once when scrolling stops
 * on the last item, then sets isLoading so it does not load again until setNewDate or
 * setLoadComplete clears the flag.
 */
package com.jallavel.youfushejiao.pal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.UserExt
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.defaultValue
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.rv.VideoPlayAdapter
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.ui.InfoVerficDialog
import com.jallavel.youfushejiao.pal.ui.UserInfoDialog
import com.jallavel.youfushejiao.pal.weight.DoubleClickListener

class PalFriendAdapter(private val context: Context) : VideoPlayAdapter<PalFriendAdapter.ViewHolderAT>() {
    /**
     * Changed only by setNewDate and addListDate; every tap handler reads it by the holder's
     * current position.
     */
    private val listUser: MutableList<UserInfo> = mutableListOf()
    /**
     * Set after the loader runs and cleared by setNewDate or setLoadComplete; addListDate leaves
     * it set, so callers that append must also call setLoadComplete.
     */
    private var isLoading: Boolean = false
    /**
     * Used with !! in the double-tap handler, so it must be set through setOnDoubleClickListener
     * before any double tap reaches the callback.
     */
    private var clickListener: DoubleOnClickLike? = null
    private var clickMoreListener: ClickMore? = null
    /**
     * The last visible index recorded at each idle scroll stop; it is 0 before any scroll.
     */
    private var mCurrentPosition = 0

    interface DoubleOnClickLike {
        fun doubleClick(userInfo: UserInfo)
    }

    interface ClickMore {
        fun clickMore(userInfo: UserInfo, v: View?)
    }

    class ViewHolderAT(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivCover: ImageView = itemView.findViewById(R.id.img_vague_make_friend)
        var tvVagueMakeFriendName: TextView = itemView.findViewById(R.id.tv_vague_make_friend_name)
        var tvVagueMakeFriendArea: TextView = itemView.findViewById(R.id.tv_vague_make_friend_area)
        var tvVagueMakeFriendAge: TextView = itemView.findViewById(R.id.tv_vague_make_friend_age)
        var tvApprovalRemark: TextView = itemView.findViewById(R.id.tv_approval_remark)
        var lyMoreInfo: LinearLayout = itemView.findViewById(R.id.ly_more_info)
        var imgVagueMakeFriend: ImageView = itemView.findViewById(R.id.img_approval_label)
        var imgApprovalVip: ImageView = itemView.findViewById(R.id.img_approval_vip)
        var tvReport: TextView = itemView.findViewById(R.id.tv_vague_make_friend_report)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderAT {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_adapter_vague_make_friend, parent, false)
        return ViewHolderAT(view)
    }

    override fun onBindViewHolder(holder: ViewHolderAT, position: Int) {
        val userInfo: UserInfo = listUser[holder.adapterPosition]
        GlideUtils.loadUrl(context, userInfo.friendsPicture, holder.ivCover)
        holder.tvVagueMakeFriendName.text = userInfo.nickname.defaultValue("")
        holder.tvVagueMakeFriendArea.text = userInfo.region.defaultValue("")
        // Only gender 1 shows 男, and any other value shows 女; age 25, gender 1 and level 3 give
        // "25岁  男  等级：3".
        val sex = if (userInfo.gender == 1) "男" else "女"
        holder.tvVagueMakeFriendAge.text = "${userInfo.age}岁  $sex  等级：${userInfo.onlineTimeLevel}"
        holder.tvApprovalRemark.text = userInfo.makeFriends.defaultValue("")
        // A null or empty vipLevel shows the not-opened badge; otherwise getVipLogo picks the
        // drawable.
        if (!userInfo.vipLevel.isNullOrEmpty()) holder.imgApprovalVip.setImageResource(UserExt.INSTANCE.getVipLogo(userInfo.vipLevel)) else holder.imgApprovalVip.setImageResource(R.drawable.img_vip_no_open)

        //判断此用户是否认证过
        holder.imgVagueMakeFriend.setImageResource(if (userInfo.comparisonFace.isNullOrEmpty()) R.drawable.img_pal_check_unenable else R.drawable.img_pal_check)
        // If the signed-in user has no comparisonFace but the tapped user has one, a verification
        // dialog opens instead of the callback; in every other case the callback receives the
        // tapped user.
        holder.ivCover.setOnClickListener(object : DoubleClickListener() {//双击
            override fun onDoubleClick(v: View) {
                // The position is re-read at tap time and may be -1 or past the end after the list
                // changes, so such taps are ignored.
                if (holder.adapterPosition < 0 || holder.adapterPosition >= listUser.size) return
                val user = UserExt.INSTANCE.userInfo
                // A null signed-in user counts as unverified, because the safe call yields null
                // and isNullOrEmpty returns true.
                if (user?.comparisonFace.isNullOrEmpty()) {
                    if (!listUser[holder.adapterPosition].comparisonFace.isNullOrEmpty()) {
                        InfoVerficDialog(context).showDialogCentre()
                    } else {
                        clickListener!!.doubleClick(listUser[holder.adapterPosition])
                    }
                } else {
                    clickListener!!.doubleClick(listUser[holder.adapterPosition])
                }
            }
        })
        //举报
        holder.tvReport.setOnClickListener {
            if (holder.adapterPosition < 0 || holder.adapterPosition >= listUser.size) return@setOnClickListener
            // The report listener is optional; with none set, the tap does nothing.
            clickMoreListener?.clickMore(listUser[holder.adapterPosition], it)
        }
        //更多
        setNoClickListener(holder.lyMoreInfo) {
            when (it.id) {
                R.id.ly_more_info -> {
                    // Unlike the other handlers, this one uses the userInfo captured at bind time,
                    // not a fresh lookup.
                    if (userInfo.comparisonFace.isNullOrEmpty()) showMsg("该用户未认证") else UserInfoDialog(context, userInfo).showDialogWithBottom()
                }
            }
        }
    }

    override fun onPageSelected(itemPosition: Int, itemView: View?) {
        LogUtils.d("选择的好友", itemPosition.toString())
    }

    override fun getItemCount(): Int {
        return if (listUser.isNotEmpty()) listUser.size else 0
    }

    fun setOnDoubleClickListener(click: DoubleOnClickLike) {
        clickListener = click
    }

    fun setClickMoreListener(clickMore: ClickMore) {
        this.clickMoreListener = clickMore
    }

    /**
     * Each call adds another scroll listener, and the cast requires a LinearLayoutManager.
     */
    fun setLoadMoreListener(recyclerView: RecyclerView, loader: () -> Unit) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(ry: RecyclerView, newState: Int) {
                super.onScrollStateChanged(ry, newState)
                val manger = ry.layoutManager
                val lastVisibleItem: Int = (manger as LinearLayoutManager).findLastVisibleItemPosition()
                val totalItemCount = ry.layoutManager!!.itemCount
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑到底部加载更多
                    if (lastVisibleItem == totalItemCount - 1) {
                        if (!isLoading) {
                            mCurrentPosition = lastVisibleItem
                            loader()
                            isLoading = true
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mCurrentPosition = lastVisibleItem
                    }
                }

            }
        })
    }

    /**
     * Resets isLoading so that reaching the bottom of the new list can trigger loading again.
     */
    fun setNewDate(mutableList: List<UserInfo>) {
        this.listUser.clear()
        this.listUser.addAll(mutableList)
        isLoading = false
        notifyDataSetChanged()
    }

    fun addListDate(mutableList: List<UserInfo>) {
        // With 10 items held and 5 appended, this notifies inserts at positions 10 through 14.
        val nowPosition = listUser.size
        this.listUser.addAll(mutableList)
        notifyItemRangeInserted(nowPosition, mutableList.size)
    }

    fun setLoadComplete() {
        isLoading = false
    }

    /**
     * Returns the index recorded at the last idle stop, which the caller can use to restore its
     * place.
     */
    fun getCurrentPosition(): Int = mCurrentPosition
}
