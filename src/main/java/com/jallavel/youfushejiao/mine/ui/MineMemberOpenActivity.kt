/*
 * Shows a membership purchase screen: a header with the user's avatar, gradient-coloured nickname
 * and VIP expiry, a four-page banner with dot indicators, and month options that each open a
 * confirmation dialog before buying. The UserInfo passed in the intent under "vipInfo" seeds the
 * view model's userInfo LiveData. initData registers the observer before setting that value, so
 * the header first renders from the intent data. After a successful purchase the activity sets
 * RESULT_OK and asks the view model to refetch the user, and the new value re-renders the header
 * through the same observer.
 */
package com.jallavel.youfushejiao.mine.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.dialog.CommonOkWithCancelDialog
import com.jallavel.common.model.UserInfo
import com.jallavel.common.model.isVip
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.dp
import com.jallavel.common.utils.ext.getTime
import com.jallavel.common.utils.ext.setGradientFontSpan
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.adapter.MemberOpenBanderAdapter
import kotlinx.android.synthetic.main.activity_mine_member_open.*

class MineMemberOpenActivity : BaseActivity<MineMemberOpenModule>() {

    // Read lazily on first use in initData. The caller must put a UserInfo under "vipInfo",
    // because the cast has no fallback.
    private val vipInfo by lazy {
        intent.getSerializableExtra("vipInfo") as UserInfo
    }

    private val adapter: MemberOpenBanderAdapter by lazy {
        MemberOpenBanderAdapter(context)
    }

    override fun getLayoutID(): Int = R.layout.activity_mine_member_open

    override fun setStartsBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun initData() {
        // Runs for every userInfo change, both the intent value and later fetchUserInfo results,
        // so all header views must be refreshed here.
        mViewModel.userInfo.observed {
            GlideUtils.loadUrl(
                context,
                it?.faceUrl,
                img_user_member_open_header,
                R.drawable.img_default_header
            )
            it?.nickname?.let { it1 ->
                tv_user_member_open_name.setGradientFontSpan(
                    it1, Color.parseColor(
                        "#F4A234"
                    ), Color.parseColor(
                        "#F8C074"
                    ), true
                )
            }
            // INVISIBLE rather than GONE keeps the expiry row's space in the layout for non-VIP
            // users.
            tv_vip_over_data_time_open.visibility = if (it?.isVip()!!) View.VISIBLE else View.INVISIBLE
            // Sets the text only when vipOverdueDate is present.
            it?.vipOverdueDate?.let { date ->
                tv_vip_over_data_time_open.text = "到期时间:${date.getTime()}"
            }
        }
        // Assigned after observe is registered, so this first value goes through the observer
        // above.
        mViewModel.userInfo.value = vipInfo
    }

    override fun initViews() {
        // The one-month option is pre-selected before the click listeners below are attached.
        rbt_open_vip_month_one.isChecked = true
        viewpager_member_open_bander.adapter = adapter
        // one indicator dot per banner page
        for (i in 0 until 4) {
            val img = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Only the dots after the first get a 10dp left margin, so the spacing falls between
            // dots and not before the first.
            layoutParams.leftMargin = if (i == 0) 0 else dp(10)
            img.layoutParams = layoutParams
            // The first dot starts red to match the initial banner page 0.
            if (i == 0) img.setImageResource(R.drawable.img_circle_red)
            else img.setImageResource(R.drawable.img_circle_gray)
            ly_member_open_bander_indicate.addView(img, i)
        }
        viewpager_member_open_bander.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only page selection matters here. It moves the red dot to the newly shown page.
            override fun onPageSelected(position: Int) {
                selectPosition(position)
            }

        })
        // Each month option buys as soon as it is tapped. Option ids map to month counts 1, 3, 6
        // and 12, which become the request's amount.
        arrayOf<View>(
            img_toolbar_back_mine_member_open,
            rbt_open_vip_month_one,
            rbt_open_vip_month_three,
            rbt_open_vip_month_six,
            rbt_open_vip_month_twele
        ).setNoClickListener {
            when (it.id) {
                R.id.img_toolbar_back_mine_member_open -> onBackPressed()
                R.id.rbt_open_vip_month_one -> buyVip(1)
                R.id.rbt_open_vip_month_three -> buyVip(3)
                R.id.rbt_open_vip_month_six -> buyVip(6)
                R.id.rbt_open_vip_month_twele -> buyVip(12)

            }
        }
    }

    //选中位置
    private fun selectPosition(index: Int) {
        // Resets every dot to gray and then marks only the selected one red. The index must be
        // below the dot count of 4.
        for (i in 0 until ly_member_open_bander_indicate.childCount) {
            (ly_member_open_bander_indicate.getChildAt(i) as ImageView).setImageResource(R.drawable.img_circle_gray)
        }
        (ly_member_open_bander_indicate.getChildAt(index) as ImageView).setImageResource(
            R.drawable.img_circle_red
        )
    }

    /**
     * 充值会员
     */
    private fun buyVip(month: Int) {
        // A new dialog is built for each tap, so listeners never carry over between purchases.
        val dialog = CommonOkWithCancelDialog(context)
        dialog.setTitle("提示")
        dialog.setContent("您确定要充值会员?")
        dialog.setMOnCommonDialogCancelClickListener {
            it.dismiss()
        }
        dialog.setMOnCommonDialogOkClickListener {
            it.dismiss()
            // The loading started here is dismissed in the view model's buyVip response handler,
            // whatever the outcome.
            mViewModel.showLoading()
            mViewModel.buyVip(month) {
                "开通成功".showMsg()
                // Tells the starting screen that membership changed, before the refreshed user
                // arrives.
                setResult(Activity.RESULT_OK)
                mViewModel.fetchUserInfo()
            }
        }
        dialog.showDialogCentre()
    }
}
