/*
 * Shows the signed-in user's membership: avatar, nickname, expiry date and a renew or open button.
 * initData registers the userInfo observer before calling loadUserInfo, so the first result fills
 * the views. The renew button passes the cached user info to MineMemberOpenActivity. A successful
 * purchase reloads the info and also returns RESULT_OK to the caller.
 */
package com.jallavel.youfushejiao.mine.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.isVip
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.getTime
import com.jallavel.common.utils.ext.setGradientFontSpan
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.mine.R
import kotlinx.android.synthetic.main.activity_mine_member.*

class MineMemberActivity : BaseActivity<MineMemberModule>() {
    // Holds the latest emitted user info, so taps on the renew button are ignored until the first
    // load finishes.
    private var vipInfo: UserInfo? = null
    override fun initData() {
        observed(mViewModel.userInfo) {
            vipInfo = it
            GlideUtils.loadUrl(
                context,
                it?.faceUrl,
                img_user_member_header,
                R.drawable.img_default_header
            )
            // A null or empty nickname is set as plain text; any other nickname gets the gradient
            // span.
            if (it?.nickname.isNullOrEmpty()) {
                tv_user_member_name.text = it?.nickname
            } else {
                tv_user_member_name.setGradientFontSpan(
                    it?.nickname!!,
                    Color.parseColor("#F4A234"), Color.parseColor("#F8C074"),
                    true
                )
            }
            // A null emission throws here. For VIP users the expiry is shown and the button reads
            // as renew; otherwise the expiry is hidden but still takes up layout space.
            if (isVip(it!!)) {
                tv_member_over_date_time.visibility = View.VISIBLE
                tv_renew_member.text = "立即续费"

            } else {
                tv_member_over_date_time.visibility = View.INVISIBLE
                tv_renew_member.text = "立即开通"
            }
            // The expiry text is set in both cases, even when its view is invisible.
            tv_member_over_date_time.text = "到期时间:${getTime(it.vipOverdueDate)}"

        }
        mViewModel.loadUserInfo()
    }

    override fun initViews() {
        setNoClickListener(
            img_toolbar_back_mine_member,
            tv_renew_member
        ) {
            when (it.id) {
                R.id.img_toolbar_back_mine_member -> onBackPressed()
                R.id.tv_renew_member -> {
                    vipInfo?.let {
                        startActivityForResult(Intent(this@MineMemberActivity, MineMemberOpenActivity::class.java).apply {
                            putExtra("vipInfo",it)
                        }, BUY_VIP_SUCCESS_REQUEST_CODE)
                    }
                }

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the purchase screen triggers a reload.
        if (requestCode == BUY_VIP_SUCCESS_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            mViewModel.loadUserInfo()
            // Passes success on to the screen that opened this one, so it can refresh as well.
            setResult(Activity.RESULT_OK)
        }
    }

    override fun getLayoutID(): Int = R.layout.activity_mine_member
    override fun setStartsBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .init()
    }

    companion object {
        const val BUY_VIP_SUCCESS_REQUEST_CODE = 100
    }
}
