/*
 * Asks for camera, microphone, storage and phone-state permissions when the splash screen starts,
 * and also for coarse location when a stored "VERSION_CODE" flag is set. Only when every requested
 * permission is granted does doJump ask SplashViewModel for the login state. It then opens
 * MainActivity or LoginActivity and finishes this screen. Any refusal shows the missing-permission
 * dialog and the app stays here.
 */
package com.jallavel.youfushejiao.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jallavel.common.base.BaseActivity
import com.blankj.utilcode.util.SPUtils
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.ui.login.LoginActivity
import com.jallavel.youfushejiao.ui.main.MainActivity

class SplashActivity : BaseActivity<SplashViewModel>() {


    var TAG:String="SplashActivity"

    override fun getLayoutID(): Int =R.layout.activity_splash

    override fun initData() {
        //设置权限
        applyPermission()
    }

    override fun initViews() {

    }
    override fun setStartsBar() {

        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .init()
    }

    @SuppressLint("CheckResult")
    private fun applyPermission() {
        var rxPermissions = RxPermissions(this)
        // With several permissions, request emits one boolean, which is true only if all of them
        // are granted.
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
            .subscribe { granted: Boolean ->
                if (granted) {
                    // The default is false, so the location request runs only after true has been
                    // saved under this key.
                    if (SPUtils.getInstance().getBoolean("VERSION_CODE", false)){
                        var rxPermissions = RxPermissions(this)
                        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe { granted: Boolean ->
                                if (granted) {
                                    doJump()
                                }else{
                                    showMissingPermissionDialog("缺少部分权限,请前往设置中打开权限")
                                }
                            }
                    }else{
                        doJump()
                    }
                } else {
                    showMissingPermissionDialog("缺少部分权限,请前往设置中打开权限")
                }
            }
    }

    fun doJump()
    {
        // The first callback runs for a logged-in user and the second otherwise. Both finish the
        // splash so that Back does not return to it.
        mViewModel.checkLogin({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        })
    }

}
