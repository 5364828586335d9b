/*
 * Shows three certification tiles (primary, middle, deep) and swaps a tile's image for a completed
 * badge when the auth check reports that level as done. initData resets the shared flags,
 * registers an observer on authCheckDto, then starts authCheck. Taps on the primary and middle
 * tiles either show a toast or open the matching screen for a result. When a screen returns
 * RESULT_OK with REQUEST_CODE, authCheck runs again, and the observer refreshes the flags and
 * images.
 */
package com.jallavel.youfushejiao.pal.ui.info

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.pal.R

@Route(path = "/pal/palUserInfoActivity")
class PalUserInfoActivity : BaseViewModelActivity<PalUserInfoViewModel>() {

    companion object {
        /**
         * All three screens are launched with this one code, so onActivityResult cannot tell which
         * one returned; it simply runs the whole check again.
         */
        const val REQUEST_CODE = 100
        /**
         * These flags live in the companion, so they are shared by every instance; each screen
         * clears them when it opens. Until the first auth result arrives they are false and taps
         * open the upload screens.
         */
        var isPrimary = false
        var isMiddle = false
        var isDeep = false
    }

    override fun initData() {
        isPrimary = false
        isMiddle = false
        isDeep = false
        // Images are only set when a flag is true; a false result never puts the default image
        // back, so a tile that shows a badge keeps it for the life of this screen.
        observed(mViewModel.authCheckDto) {
            isPrimary = it!!.primary
            isMiddle = it.middle
            // The deep flag is filled from the `senior` field of the result.
            isDeep = it.senior
            if (isPrimary) {
                val myBitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.primary_certification
                )
                findViewById<ImageView>(R.id.img_pal_simple).setImageBitmap(myBitmap)

            }
            if (isMiddle) {
                val myBitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.advanced_authentication
                )
                findViewById<ImageView>(R.id.img_pal_middle).setImageBitmap(myBitmap)
            }
            if (isDeep) {
                val myBitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.depth_authentication
                )
                findViewById<ImageView>(R.id.img_pal_deep).setImageBitmap(myBitmap)
            }
        }
        // The result reaches this screen through the authCheckDto observer above, not through this
        // empty callback.
        mViewModel.authCheck {}
    }

    override fun initViews() {
        // One handler covers all three frames and picks the action by the tapped view's id.
        setNoClickListener(
            findViewById<FrameLayout>(R.id.fy_simple_pal),
            findViewById<FrameLayout>(R.id.fy_middle_pal),
            findViewById<FrameLayout>(R.id.fy_deep_pal)
        ) {
            when (it.id) {
                R.id.fy_simple_pal -> {
                    //初级
                    if (isPrimary) {
                        // Once primary is done, tapping the tile only shows a toast saying it
                        // cannot be changed, and no screen opens.
                        ToastUtils.showShortToast("已完成初级认证，不可更改")
                    } else {
                        startActivityForResult(
                            Intent(
                                this@PalUserInfoActivity, UploadHeaderActivity::class.java
                            ), REQUEST_CODE
                        )
                    }

                }
                R.id.fy_middle_pal -> {
                    //中高
                    if (isMiddle) {
                        ToastUtils.showShortToast("已完成高级认证，不可更改")
                    } else {
                        startActivityForResult(
                            Intent(
                                this@PalUserInfoActivity, MiddlePalUserInfoActivity::class.java
                            ), REQUEST_CODE
                        )
                    }

                }
                // This branch has no completed check, so the deep screen opens whatever isDeep
                // holds.
                R.id.fy_deep_pal -> {
                    //深度
                    startActivityForResult(
                        Intent(
                            this@PalUserInfoActivity, DeepPalUserInfoActivity::class.java
                        ), REQUEST_CODE
                    )

                }
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_proving_user
    }

    override fun initToolBar() {
        setToolBarTitle("信息认证", true)
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or differently coded result leaves the flags and images as they were.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            mViewModel.authCheck {}
        }
    }
}
