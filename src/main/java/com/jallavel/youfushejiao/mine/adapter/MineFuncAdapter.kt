/*
 * Drives the RecyclerView of the mine screen. Position 0 is a profile header whose taps open
 * privilege, wallet, album, profile and verification screens, and each later position shows one
 * MineFunctionDto from list as a labelled row. Header clicks are routed by view id, but row clicks
 * are routed by adapter position, so the order of list must match the position table in
 * onBindViewHolder. The caller assigns vipInfo, and several actions do nothing while it is null.
 * loginOut is the caller's logout callback, used by one row and by the footer button.
 */
package com.jallavel.youfushejiao.mine.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.common.model.MineFunctionDto
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.weight.VipImageView
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.ui.BindPhoneNumberActivity
import com.jallavel.youfushejiao.mine.ui.FriendVerificationActivity
import com.jallavel.youfushejiao.mine.ui.MakeFriendIntentionActivity
import com.jallavel.youfushejiao.mine.ui.MineAlbumMainActivity
import com.jallavel.youfushejiao.mine.ui.MinePrivilegeActivity
import com.jallavel.youfushejiao.mine.ui.MineWalletActivity
import com.jallavel.youfushejiao.mine.ui.RecommendActivity
import com.jallavel.youfushejiao.mine.ui.SearchCriteriaActivity
import com.jallavel.youfushejiao.mine.ui.SettingActivity
import com.jallavel.youfushejiao.mine.ui.dialog.VipOpenDialog

/**
 * fragment supplies the context and starts every screen, so startActivityForResult results return
 * to it. A null list leaves only the header row.
 */
class MineFuncAdapter constructor(private val fragment: Fragment, private val list: List<MineFunctionDto>?, private var loginOut: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private val HEADER_TYPE = 100

    private val ITEM_TYPE = 200

    private val FOOTER_TYPE = 300

    /**
     * Read when a view is clicked, not when it is bound, so a new value takes effect on the next
     * tap without rebinding.
     */
    var vipInfo: UserInfo? = null


    /**
     * Any code other than the header or footer code gets a function-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HEADER_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.header_mine_info, parent, false)
            return HeaderViewHolder(view)
        } else if (viewType == FOOTER_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.footer_mine_info, parent, false)
            return FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mine_function, parent, false)
            return ItemViewHolder(view)
        }
    }


    // One extra row for the header
    override fun getItemCount(): Int = 1 + (list?.size ?: 0)


    /**
     * Binds by holder class rather than by view type. Click lambdas are attached through
     * setNoClickListener on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // All six header views share one lambda that switches on the clicked view's id; those
            // ids must match the ones looked up in HeaderViewHolder.
            arrayOf(holder.ivMineInfoVerfic, holder.tvMinePrivilege,holder.lyMineWallet,holder.lyMineAlbum,holder.fyMineUserHeader,holder.tvMineVipLevelName).setNoClickListener {
                when (it.id) {
                    R.id.tv_privilege -> {
                        if (vipInfo != null) {
                            // Request code 1000 lets the fragment's onActivityResult recognise the
                            // return from the privilege screen; the tap is ignored while vipInfo
                            // is null.
                            fragment.startActivityForResult(Intent(fragment.context, MinePrivilegeActivity::class.java), 1000)
                        }
                    }
                    R.id.tv_wallet -> {
                        vipInfo?.let { info ->
                            fragment.startActivity(Intent(fragment.context, MineWalletActivity::class.java).apply {
                                // The wallet screen receives the user object under the key
                                // vipInfo, so UserInfo must be accepted by putExtra.
                                putExtra("vipInfo",info)
                            })
                        }
                    }
                    // The rank label offers the membership (VipOpenDialog, then MineMemberActivity).
                    R.id.tv_recharge_level -> {
                        vipInfo?.let { info -> VipOpenDialog(fragment.requireContext(), info).showDialogCentre() }
                    }
                    R.id.tv_album -> {
                        fragment.startActivity(Intent(fragment.context, MineAlbumMainActivity::class.java))
                    }
                    R.id.fy_mine_user_head->{
                        // Opens the routed profile screen with type 1, started from the host
                        // activity with request code 1000; it does not need vipInfo.
                        ARouter.getInstance().build("/user/userInfoActivity").withInt("type", 1).navigation(fragment.activity,1000)
                    }
                    R.id.img_mine_info_verfic -> {
                        vipInfo?.let { info ->
                        LogUtils.e("认证信息填写","${info.toString()}"  )
                        LogUtils.e("认证信息填写","  ---   ${info.phoneNum}")
                        // TextUtils.isEmpty is true for both null and an empty phoneNum, so a user
                        // without a number is sent to bind one first. Otherwise the routed pal
                        // user info screen opens with type 1.
                        if(TextUtils.isEmpty(info.phoneNum))
                            fragment.startActivity(Intent(fragment.context, BindPhoneNumberActivity::class.java))
                        else
                        {
                            ARouter.getInstance().build("/pal/palUserInfoActivity").withInt("type", 1).navigation()
                        }
                        }
                    }
                }
            }
        } else if (holder is ItemViewHolder) {
            // Position 0 is the header, so list entries start at 1
            val mineFunction = list!![position - 1]
            // When list is null, getItemCount is 1, so only the header position exists and this
            // branch, with its list!!, is never reached.
            holder.apply {
                tvMineFunctionName.text = mineFunction.functionName
                // The left drawable is the row's own icon and the right one is a shared arrow. If
                // the fragment has no activity, both drawables are null.
                tvMineFunctionName.setCompoundDrawablesWithIntrinsicBounds(fragment.activity?.getDrawable(mineFunction.drawableRes), null, fragment.activity?.getDrawable(R.drawable.arrow_right_mine), null)
                arrayOf(holder.tvMineFunctionName).setNoClickListener {
                    when (it.id) {
                        R.id.tv_mine_function -> {
                            // The action depends on the bound position, not on mineFunction. For
                            // example, the row at position 4 always opens RecommendActivity
                            // whatever its functionName says. Positions past 6 do nothing.
                            when (position) {
                                // The search criteria screen gets vipInfo under the same key as
                                // the wallet; the tap is ignored without it.
                                1 -> {
                                        vipInfo?.let {
                                            fragment.startActivity(Intent(fragment.context, SearchCriteriaActivity::class.java).apply {
                                                putExtra("vipInfo",it)
                                            })
                                        }
                                }
                                2 -> fragment.startActivity(Intent(fragment.context, MakeFriendIntentionActivity::class.java))
                                3 -> fragment.startActivity(Intent(fragment.context, FriendVerificationActivity::class.java))
                                4 -> fragment.startActivity(Intent(fragment.context, RecommendActivity::class.java))
                                // Position 5 calls the caller's loginOut callback instead of
                                // starting a screen.
                                5 -> loginOut.invoke()
                                6 -> fragment.startActivity(Intent(fragment.context, SettingActivity::class.java))
                            }
                        }
                    }
                }
            }

        } else if (holder is FooterViewHolder) {
            holder.apply {
                // The footer button uses the same loginOut callback as row 5.
                arrayOf(holder.tvLoginOut).setNoClickListener {
                    loginOut.invoke()
                }
            }
        }
    }

    /**
     * Position 0 is the header, and every other position, including the last, is reported as a
     * function row.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = ITEM_TYPE
        viewType = if (isHeader(position)) HEADER_TYPE else ITEM_TYPE
        return viewType
    }

    /**
     * True for the last adapter position. With a null or empty list, that is position 0, the
     * header itself.
     */
    private fun isFooter(position: Int): Boolean {
        return position == itemCount - 1

    }

    private fun isHeader(position: Int): Boolean {
        return position == 0

    }

    inner class ItemViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val tvMineFunctionName: TextView = view.findViewById(R.id.tv_mine_function)
    }


    /**
     * Resolves every header view once, when the holder is created, so binds do not repeat
     * findViewById.
     */
    inner class HeaderViewHolder constructor(header: View) : RecyclerView.ViewHolder(header) {
        val tvMineUserName: TextView = header.findViewById<TextView>(R.id.tv_mine_user_name)
        val tvMineUserId: TextView = header.findViewById(R.id.tv_mine_user_id)
        val tvMineUserAddressSex: TextView = header.findViewById(R.id.tv_mine_user_address_sex)
        val tvMineUserMemo: TextView = header.findViewById(R.id.tv_mine_user_memo)
        val ivMineUserHead: VipImageView = header.findViewById(R.id.iv_mine_user_head)
        val lyMineWallet: TextView = header.findViewById(R.id.tv_wallet)
        val lyMineAlbum: TextView = header.findViewById(R.id.tv_album)
        val fyMineUserHeader: RelativeLayout = header.findViewById(R.id.fy_mine_user_head)
        val tvMineVipLevelName: TextView = header.findViewById(R.id.tv_recharge_level)
        val tvMinePrivilege: TextView = header.findViewById(R.id.tv_privilege)
        val ivMineInfoVerfic: ImageView = header.findViewById(R.id.img_mine_info_verfic)
    }

    inner class FooterViewHolder constructor(header: View) : RecyclerView.ViewHolder(header) {
        val tvLoginOut: TextView = header.findViewById(R.id.tv_login_out)
    }
}
