/*
 * Registers a new account from a phone number, SMS code, password typed twice and an invitation
 * code, checking every field locally before sending anything through RegisterViewModel. The
 * "thirdRegister" intent extra chooses the ordinary or the third-party request. This activity
 * shows the loading state, and the view model callbacks dismiss it. On success, registerSuccess
 * saves the returned user as JSON in shared preferences, initialises UserExt, logs into chat with
 * the user id, sets the "login" flag, then opens MainActivity or UserInfoActivity and finishes.
 */
package com.jallavel.youfushejiao.ui.login

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.model.UserInfo
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.isPhoneNumber
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.im.GenerateTestUserSig
import com.jallavel.youfushejiao.push.ThirdPushTokenMgr
import com.jallavel.youfushejiao.ui.main.MainActivity
import com.jallavel.youfushejiao.mine.weight.VerificationCodeTimer
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseViewModelActivity<RegisterViewModel>() {
    // Counts down 30000 ms in 1000 ms ticks on the send-code view. It is built lazily on the first
    // send, after the layout exists.
    private val timer: VerificationCodeTimer by lazy {
        VerificationCodeTimer(30000, 1000, tv_register_send_sms_code)
    }
    // These extras are read lazily, so account and thirdType are only read when the third-party
    // branch uses them.
    private val isThirdRegister: Boolean by lazy { intent.getBooleanExtra("thirdRegister", false) }
    private val account: String by lazy { intent.getStringExtra("account") }
    private val thirdType: String by lazy { intent.getStringExtra("thirdType") }


    override fun initToolBar() {

    }

    override fun getLayoutID(): Int = R.layout.activity_register

    override fun isOpenToolbar(): Boolean = false

    override fun initViews() {
        // One debounced listener serves both buttons and dispatches on the clicked view's id.
        arrayOf<View>(tv_click_register, tv_register_send_sms_code).setNoClickListener {
            when (it.id) {
                R.id.tv_register_send_sms_code -> sendSmsCode()
                R.id.tv_click_register -> commitRegister()
            }
        }
    }

    /**
     * 透明状态栏
     */
    override fun setStartsBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun initData() {

    }

    private fun sendSmsCode() {
        val phoneStr = edit_register_phone.text.toString()
        if (phoneStr.isEmpty()) {
            showMsg("请输入手机号")
            return
        }
        if (!phoneStr.isPhoneNumber()) {
            showMsg("请输入合法的手机号")
            return
        }
        // The countdown starts before the request is sent, whatever the server later answers.
        timer.start()
        mViewModel.sendSmsCode(phoneStr)
    }

    /**
     * 注册
     */
    private fun commitRegister() {
        val phoneStr = edit_register_phone.text.toString()
        val invitationCodeStr = edit_register_invitation_code.text.toString()
        val smsCodeStr = edit_register_sms_code.text.toString()
        val passWordStr = edit_register_pass_word.text.toString()
        val affirmPassWordStr = edit_register_affirm_pass_word.text.toString()
        if (phoneStr.isEmpty()) {
            showMsg("请输入手机号")
            return
        }
        if (!phoneStr.isPhoneNumber()) {
            showMsg("请输入正确的手机号")
            return
        }
        // The SMS code is only checked for presence; the server validates its value.
        if (smsCodeStr.isEmpty()) {
            showMsg("请输入验证码")
            return
        }

        if (passWordStr.isEmpty()) {
            showMsg("请输入密码")
            return
        }
        if (affirmPassWordStr.isEmpty()) {
            showMsg("请输入确认密码")
            return
        }
        // Both password fields must be non-empty and exactly equal, so "abc" and "abc " are
        // rejected.
        if (passWordStr != affirmPassWordStr) {
            showMsg("2次输入的密码不一致")
            return
        }
        // The invitation code goes under a different key on each path: "loginInvitationCode" for
        // third-party sign-up and "invitationCode" otherwise.
        val userInfo: HashMap<String, String> = HashMap()
        userInfo["phoneNum"] = phoneStr
        userInfo["code"] = smsCodeStr
        userInfo["password"] = passWordStr
        if (isThirdRegister) {
            userInfo["account"] = account
            userInfo["thirdType"] = thirdType
            userInfo["loginInvitationCode"] = invitationCodeStr
            // Loading is shown here and is dismissed inside the view model once the response
            // arrives.
            mViewModel.showLoading()
            mViewModel.commitThirdRegister(userInfo) { info, isJumpMain ->
                registerSuccess(info, isJumpMain)
            }
        } else {
            userInfo["invitationCode"] = invitationCodeStr
            mViewModel.showLoading()
            mViewModel.commitRegister(userInfo) { info, isJumpMain ->
                registerSuccess(info, isJumpMain)
            }
        }
    }

    /**
     * 注册成功
     */
    private fun registerSuccess(info: UserInfo?, isJumpMain: Boolean) {
        showMsg("注册成功")
        // The returned user must be non-null; both !! assertions throw if the server or Gson
        // yields null.
        val userInfo = GsonUtil.gsonString(info!!)
        SPUtil.setSharedStringData("userInfo", userInfo!!)
        UserExt.INSTANCE.initUser(info)
        // Chat login runs in the background and does not block the navigation below.
        timInit(info.userId)
        SPUtil.setSharedBooleanData("login", true)
        // isJumpMain is true only for a successful third-party sign-up. An ordinary sign-up, or a
        // third-party reply with code 201, leads to UserInfoActivity with type 0.
        if (isJumpMain) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, UserInfoActivity::class.java).apply {
                putExtra("type", 0)
            })
        }
        // Finishing removes the register screen, so Back does not return to it after sign-up.
        finish()
    }

    /**
     * 登录imsdk
     */
    private fun timInit(userId: String) {
        //获取当前用户的登录信息
        val loginUser = TIMManager.getInstance().loginUser
        LogUtils.d("timInit", " loginUser   $loginUser")
        //当前imsdk没有登录过账号，或登录的用户不是本账号时，使用用户id登录imsdk
        if (TextUtils.isEmpty(loginUser) || loginUser != userId) {
            TUIKit.login(
                userId,
                GenerateTestUserSig.genTestUserSig(userId),
                object : IUIKitCallBack {
                    override fun onSuccess(data: Any?) {
                        // The push token is only handed to chat after its login succeeds.
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM()
                    }

                    override fun onError(module: String, errCode: Int, desc: String) {
                        LogUtils.d("timInit", "login failed, module: $module errCode: $errCode errMsg: $desc")
                        // A chat login failure is reported but does not undo the registration or
                        // the navigation.
                        showMsg("聊天登录失败：$desc")
                    }
                })
        }
    }


}
