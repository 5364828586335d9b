/*
 * Builds a login landing screen: a three-page banner pager with indicator dots, a subtitle with
 * one tinted character, and four tappable texts. All wiring happens in initViews, where the pager
 * gets its adapter and a page listener, and one click handler serves every button. The toolbar is
 * turned off and the data and toolbar hooks do nothing.
 */
package com.jallavel.youfushejiao.ui.login

import android.content.Intent
import android.graphics.Color
import android.text.style.ForegroundColorSpan

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.ext.setSpan
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.adapter.LoginBanderAdapter
import kotlinx.android.synthetic.main.activity_login_splash.*

@Route(path = "/login/loginSplashActivity")
class LoginSplashActivity : BaseViewModelActivity<LoginSplashViewModel>() {

    // Lazy, so the adapter is built on first access, which is the assignment to the pager in
    // initViews.
    private val loginBanderAdapter by lazy { LoginBanderAdapter(context) }

    override fun initViews() {
        // Tints only the character at index 9 (span from 9 to 10), so the subtitle text must be at
        // least ten characters long; the !! throws if the text is null.
        tv_login_title_sub.text =
            tv_login_title_sub.text!!.setSpan(ForegroundColorSpan(Color.parseColor("#FFB4D6")), 9, 10)
        viewpager_login_bander.adapter = loginBanderAdapter
        viewpager_login_bander.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The selected dot gets img_circle_fen and the other two get img_circle_gray.
            override fun onPageSelected(position: Int) {
                // Only positions 0 to 2 are handled; any other position leaves the dots as they
                // were.
                when (position) {
                    0 -> {
                        img_login_bander_indicator_one.setImageResource(R.drawable.img_circle_fen)
                        img_login_bander_indicator_two.setImageResource(R.drawable.img_circle_gray)
                        img_login_bander_indicator_three.setImageResource(R.drawable.img_circle_gray)
                    }
                    1 -> {
                        img_login_bander_indicator_one.setImageResource(R.drawable.img_circle_gray)
                        img_login_bander_indicator_two.setImageResource(R.drawable.img_circle_fen)
                        img_login_bander_indicator_three.setImageResource(R.drawable.img_circle_gray)
                    }
                    2 -> {
                        img_login_bander_indicator_one.setImageResource(R.drawable.img_circle_gray)
                        img_login_bander_indicator_two.setImageResource(R.drawable.img_circle_gray)
                        img_login_bander_indicator_three.setImageResource(R.drawable.img_circle_fen)
                    }
                }
            }
        })
        // The spread passes the array as varargs, so all four views share this one handler.
        setNoClickListener(
            *arrayOf(
                tv_login_youfu,
                tv_register_youfu,
                tv_user_agree,
                tv_user_privacy_agree
            )
        ) {
            // Picks the branch from the clicked view's id: the first two ids open an activity, the
            // agreement ids only show a message.
            when (it.id) {
                R.id.tv_login_youfu -> startActivity(Intent(this, LoginActivity::class.java))
                R.id.tv_register_youfu -> startActivity(Intent(this, RegisterActivity::class.java))
                R.id.tv_user_agree -> {
                    showMsg("用户协议")
                }
                R.id.tv_user_privacy_agree -> {
                    showMsg("隐私协议")
                }
            }
        }
    }

    override fun initToolBar() {

    }

    override fun initData() {

    }

    override fun getLayoutID(): Int = R.layout.activity_login_splash

    override fun isOpenToolbar(): Boolean = false
}
