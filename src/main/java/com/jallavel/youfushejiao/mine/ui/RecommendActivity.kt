/*
 * Referral screen: once the user profile arrives, it shows a QR code built from the user's
 * invitation code. It then asks the server how many people that code has referred and shows the
 * count on a progress bar and a label.
 */
package com.jallavel.youfushejiao.mine.ui

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.luck.picture.lib.tools.ScreenUtils
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.QRCodeUtil
import com.jallavel.youfushejiao.mine.R

class RecommendActivity : BaseViewModelActivity<RecommendModule>() {

    override fun getLayoutID(): Int {
        return R.layout.activity_recommend
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun initToolBar() {
        setToolBarTitle("推荐",true)
    }

    override fun initViews() {

    }

    override fun initData() {
         observed(mViewModel.userInfo){
             // The QR bitmap is 150dp square, converted to pixels for this screen.
             findViewById<ImageView>(R.id.img_qrcode).setImageBitmap(QRCodeUtil.createQRCodeBitmap("http://www.download.example/download_app3/index.html?code=${it?.invitationCode}", ScreenUtils.dip2px(this, 150f), ScreenUtils.dip2px(this, 150f)))
              mViewModel.getInviteInfoById(it!!.invitationCode!!){
                  var progressBar = findViewById<ProgressBar>(R.id.progressBar)
                  // The count comes back as a string and must parse as an Int; "12" sets the
                  // progress to 12 and makes the label show 12.
                  progressBar.progress = it.toInt()
                  findViewById<TextView>(R.id.tv_progress_bar_text).text = "已推荐${it}人"
              }
         }
        // Called after the observer is registered, so the response reaches it.
        mViewModel.getUserInfoById()
    }


}
