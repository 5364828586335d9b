/*
 * Login screen offering four sign-in routes: password through a dialog, one-tap login with the
 * device's own line number, QQ, and WeChat, each gated on the agreement checkbox. Every route that
 * succeeds ends in loginSuccess, which sets the "login" flag, clears tracked activities and opens
 * MainActivity. Password logins also save the credentials and a JSON phone history in shared
 * preferences. The QQ route runs login, then the listener's onComplete, then getUnionId, then
 * qqLoginSuccess, and it only completes if onActivityResult forwards results to Tencent. initData
 * must run before any click, since it creates mTencent and mIUiListener.
 */
package com.jallavel.youfushejiao.ui.login

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.telephony.TelephonyManager

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.connect.UnionInfo
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.AppManager
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.isPhoneNumber
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.blankj.utilcode.util.KeyboardUtils
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.http.enum_.ThirdLoginType
import com.jallavel.youfushejiao.http.model.PhoneDto
import com.jallavel.youfushejiao.ui.LoginDialog
import com.jallavel.youfushejiao.ui.main.MainActivity
import com.jallavel.youfushejiao.weight.PhoneHistoryPopWindow
import com.jallavel.youfushejiao.mine.weight.VerificationCodeTimer
import com.jallavel.youfushejiao.wxapi.wx.WxUtils

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

@Route(path = "/login/loginActivity")
class LoginActivity : BaseViewModelActivity<LoginViewModel>() {

    /**
     * Both stay null until initData runs; the QQ click dereferences them with !!, so a click
     * before initData throws.
     */
    private var mIUiListener: IUiListener? = null
    private var mTencent: Tencent? = null
    /**
     * Lazy because it needs tv_send_sms_code, which exists only after the layout is set: a
     * 30-second countdown with 1-second ticks, started only by sendSmsCode.
     */
    private val timer: VerificationCodeTimer by lazy {
        VerificationCodeTimer(
            30 * 1000L,
            1000,
            tv_send_sms_code
        )
    }

    /**
     * Set by login before validation; loginSuccess and isHasPhone read them to save the password
     * credentials.
     */
    var inputPhone: String? = null
    var inputPassword: String? = null


    /**
     * Loaded once, on first access, from the "phoneJson" preference; an empty string means no
     * history yet. The popup shows this list, and loginSuccess changes it and writes it back under
     * the same key.
     */
    private val phoneHistoryList: ArrayList<PhoneDto> by lazy {
        val phoneHistoryArray =
            arrayListOf<PhoneDto>()
        val phoneJson = SPUtil.getSharedStringData("phoneJson", "")!!
        if (phoneJson.isNotEmpty()) {
            phoneHistoryArray.addAll(GsonUtil.gsonToList(phoneJson, PhoneDto::class.java))
        }
        phoneHistoryArray
    }

    override fun getLayoutID() = R.layout.activity_login

    override fun initData() {
        // Stored on the view model here so the later login requests can use it.
        mViewModel.registrationId = JPushInterface.getRegistrationID(this)
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.applicationContext)
        mIUiListener = object : IUiListener {
            override fun onComplete(o: Any) {
                // Parses the callback object's string form; getString and getInt throw
                // JSONException if a key is missing.
                val jb = JSONObject(o.toString())
                val accessToken = jb.getString(Constants.PARAM_ACCESS_TOKEN)
                val openID = jb.getString(Constants.PARAM_OPEN_ID)
                val expires = jb.getInt(Constants.PARAM_EXPIRES_IN)
                // openId and token must be set before getUnionId, which checks isSessionValid and
                // builds UnionInfo from qqToken.
                mTencent!!.openId = openID
                mTencent!!.setAccessToken(accessToken, expires.toString())

                getUnionId()
            }

            override fun onCancel() {

            }

            override fun onError(error: UiError) {

            }
        }
    }

    //获取unionId
    private fun getUnionId() {
        // With no valid session nothing happens and the user sees no message.
        if (mTencent != null && mTencent!!.isSessionValid) {
            val listener = object : IUiListener {
                override fun onComplete(o: Any?) {
                    if (o != null) {
                        // The result is cast to JSONObject and must contain "unionid".
                        val unionId = (o as JSONObject).getString("unionid")
                        qqLoginSuccess(unionId)
                    } else {
                        ToastUtils.showLongToast("QQ登录失败")
                    }
                }

                override fun onCancel() {
                }

                override fun onError(e: UiError) {

                }
            }
            val unionInfo = UnionInfo(this, mTencent!!.qqToken)
            unionInfo.getUnionId(listener)
        }
    }

    private fun qqLoginSuccess(unionId: String) {
        // The first callback receives a LoginType on success; the second opens UserInfoActivity
        // with type 0 and closes this screen.
        mViewModel.thirdLogin(unionId, ThirdLoginType.QQ, {
            loginSuccess(it)
        }, {
            val intent = Intent(this, UserInfoActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
            finish()
        })
    }

    override fun initViews() {
        // One click handler for all these views, routed by view id.
        setNoClickListener(
            tv_login_youfu_account,
            tv_login_youfu_qq,
            tv_login_youfu_weichat,
            img_mine_tel_login,
            ly_login_agreement,
            tv_user_agree,
            tv_user_privacy_agree
        ) {
            when (it.id) {
                // 手机号登录
                R.id.img_mine_tel_login -> {
                    if (!cb_agreement.isChecked) {
                        ToastUtils.showLongToast("请阅读并同意用户协议与隐私协议")
                        return@setNoClickListener
                    }
                    applyPermission()
                }
                R.id.tv_login_youfu_account -> {
                    if (!cb_agreement.isChecked) {
                        ToastUtils.showLongToast("请阅读并同意用户协议与隐私协议")
                        return@setNoClickListener
                    }
                    clickLogin()
                }
                R.id.tv_login_youfu_qq -> {
                    if (!cb_agreement.isChecked) {
                        ToastUtils.showLongToast("请阅读并同意用户协议与隐私协议")
                        return@setNoClickListener
                    }
                    showMsg("QQ授权成功")
                    // Result arrives through onActivityResult, which hands it to mIUiListener.
                    mTencent!!.login(this, "all", mIUiListener)
                }
                R.id.tv_login_youfu_weichat -> {
                    if (!cb_agreement.isChecked) {
                        ToastUtils.showLongToast("请阅读并同意用户协议与隐私协议")
                        return@setNoClickListener
                    }
                    showMsg("微信授权成功")
                    // The WeChat code is exchanged through accessToken, and its result becomes the
                    // id for thirdLogin. Unlike the QQ branch, the fallback opens UserInfoActivity
                    // without finishing this screen.
                    WxUtils.loginWeChat({ code ->
                        mViewModel.showLoading()
                        mViewModel.accessToken(code, {
                            mViewModel.thirdLogin(it, ThirdLoginType.WX, { res ->
                                loginSuccess(res)
                            }, {
                                val intent = Intent(this, UserInfoActivity::class.java)
                                intent.putExtra("type", 0)
                                startActivity(intent)
                            })
                        })
                    }, {
                        showMsg("微信登录失败")
                    })
                }

                R.id.ly_login_agreement -> {
                    // The whole agreement row toggles the checkbox, not only the box itself.
                    cb_agreement.isChecked = !cb_agreement.isChecked
                }
                R.id.tv_user_agree -> {
                    startActivity(Intent(this, UserAgreementActivity::class.java))
                }
                R.id.tv_user_privacy_agree -> {
                    startActivity(Intent(this, PrivacyPolicyActivity::class.java))
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without this forwarding the QQ listener never receives the login result.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initToolBar() {
    }

    override fun isOpenToolbar() = false

    override fun setStartsBar() {
        ImmersionBar.with(this).run {
            transparentBar()
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            init()
        }
    }

    fun clickLogin() {
        // The dialog collects phone and password and hands them to login, which validates them
        // again.
        LoginDialog(
            context = context,
            activity = this, successCallback = { phone, pw ->
                login(phone, pw)
            }).showDialogCentre()
    }


    /**
     * Hides the keyboard, then anchors a drop-down 20 px under the phone field at that field's
     * width. Picking an entry fills both phone and password, and dismissing it unchecks the
     * history toggle.
     */
    private fun showPhoneHistoryPop() {
        KeyboardUtils.hideSoftInput(this)
        val popup = PhoneHistoryPopWindow(this, phoneHistoryList) {
            edit_password_login_phone.setText(it.phone)
            edit_password_login.setText(it.passWord)
        }
        popup.setBackgroundDrawable(ColorDrawable())
        popup.width = fy_password_login_phone.width
        popup.showAsDropDown(fy_password_login_phone, 0, 20)
        popup.setOnDismissListener {
            rbt_phone_history.isChecked = false
        }
    }

    private fun login(phone: String, pw: String) {

        inputPhone = phone
        inputPassword = pw
        // Checks run in order (agreement, empty phone, phone format, empty password); the first
        // failure shows a message and stops.
        if (cb_agreement.isChecked) {
            if (phone.isEmpty()) {
                showMsg("请输入手机号")
                return
            }
            if (!phone.isPhoneNumber()) {
                showMsg("请输入正确的手机号")
                return
            }
            if (pw.isEmpty()) {
                showMsg("请输入密码")
                return
            }
            // Loading is shown before the request; loginSuccess receives the LoginType the view
            // model passes back.
            mViewModel.showLoading()
            mViewModel.loginByPhone(phone, pw, {
                loginSuccess(it)
            })
        } else {
            ToastUtils.showLongToast("请阅读并同意用户协议与隐私协议")
        }
    }

    fun loginSuccess(loginType: LoginType) {
        showMsg("登陆成功")
        SPUtil.setSharedBooleanData("login", true)
        // Tracked activities are cleared before MainActivity starts, so back does not return to
        // login.
        AppManager.finishAllActivity()
        startActivity(
            Intent(
                this,
                MainActivity::class.java
            )
        )
        // Only password logins store credentials: the last phone and password, plus the history
        // list.
        if (loginType == LoginType.PASSWORD) {
            val phone = inputPhone.toString()
            val passWord = inputPassword.toString()
            SPUtil.setSharedStringData("save_phone", phone)
            SPUtil.setSharedStringData("save_passWord", passWord)
            // isHasPhone updates a matching entry in place. Example: history [{phone A, "x"}] and
            // a login as A with "y" leaves one entry whose password is "y"; a new phone is
            // appended.
            if (!isHasPhone(phone)) {
                phoneHistoryList.add(PhoneDto(phone, passWord))
            }
            if (phoneHistoryList.size == 0) {
                SPUtil.remove("phoneJson")
            } else {
                // The whole list is serialized back to "phoneJson", the key the lazy loader reads.
                val json = Gson().toJson(phoneHistoryList)
                SPUtil.setSharedStringData("phoneJson", json)
            }
        }
    }

    /**
     * Linear scan by exact string match. On a match it also overwrites that entry's password with
     * inputPassword, so its result and side effect go together.
     */
    private fun isHasPhone(phone: String): Boolean {
        for (item in phoneHistoryList) {
            if (item.phone == phone) {
                item.passWord = inputPassword.toString()
                return true
            }
        }
        return false
    }

    /**
     * Uses the same empty and format checks as login. The countdown starts on the button before
     * the code request is sent.
     */
    private fun sendSmsCode() {
        val phone = edit_sms_code_login_phone.text.toString()
        if (phone.isEmpty()) {
            showMsg("请输入手机号")
            return
        }
        if (!phone.isPhoneNumber()) {
            showMsg("请输入正确的手机号")
            return
        }
        timer.start()
        mViewModel.sendSmsCode(phone)
    }


    /**
     * READ_PHONE_STATE is requested, and on a grant requested again; only the second grant reaches
     * doJump. A denial at either step shows the settings dialog.
     */
    fun applyPermission() {
        RxPermissions(this)
            .request(Manifest.permission.READ_PHONE_STATE)
            .subscribe { granted ->
                if (granted) {
                    RxPermissions(this)
                        .request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe { granted ->
                            if (granted) {
                                doJump()
                            } else {
                                showMissingPermissionDialog("缺少部分权限,请前往设置中打开权限")
                            }
                        }
                } else {
                    showMissingPermissionDialog("缺少部分权限,请前往设置中打开权限")
                }
            }
    }

    @SuppressLint("MissingPermission")
    fun doJump() {
        // line1Number may be null or empty, and only values of at least 11 characters are used.
        // The last 11 characters are kept, so a 14-character "+86" plus 11 digits gives
        // substring(3), the bare digits.
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val phone = tm.line1Number
        if (!phone.isNullOrEmpty() && phone.length >= 11) {
            mViewModel.showLoading()
            val realPhone = phone.substring(phone.length - 11)
            mViewModel.loginOnlyPhone(realPhone, {
                loginSuccess(it)
            })
        } else {
            showMsg("获取本机号码失败，请使用其他方式登录")
        }
    }

}
