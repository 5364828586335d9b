/*
 * Collects a phone number and password in a dialog, prefilled from shared preferences, and hands
 * them to successCallback on login. It also opens the registration or password-recovery screens
 * through the hosting activity. A drop-down offers saved phone/password pairs read lazily from the
 * stored "phoneJson" list. Of these values, this dialog writes only the remember-password flag.
 */
package com.jallavel.youfushejiao.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import com.jallavel.common.base.BaseDialog
import com.jallavel.common.utils.GsonUtil
import com.jallavel.common.utils.SPUtil
import com.jallavel.common.utils.ext.setNoClickListener
import com.blankj.utilcode.util.KeyboardUtils
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.http.model.PhoneDto
import com.jallavel.youfushejiao.ui.login.PhoneRetrieveActivity
import com.jallavel.youfushejiao.ui.login.RegisterActivity
import com.jallavel.youfushejiao.weight.PhoneHistoryPopWindow
import java.util.ArrayList

class LoginDialog(
    context: Context,
    var activity: Activity,
    var successCallback: (phone: String, pawword: String) -> Unit
) : BaseDialog(context) {
    /**
     * Parsed once, on first use, from the "phoneJson" preference; an empty string yields an empty
     * list without calling the parser.
     */
    private val phoneHistoryList: ArrayList<PhoneDto> by lazy {
        val arrayList: ArrayList<PhoneDto> = ArrayList()
        val phoneJson = SPUtil.getSharedStringData("phoneJson", "")!!
        if (phoneJson.isNotEmpty()) {
            arrayList.addAll(GsonUtil.gsonToList(phoneJson, PhoneDto::class.java))
        }
        arrayList
    }

    override fun getLayoutId() = R.layout.dialog_login_dialog
    override fun initView() {
        // The saved phone is filled in whatever the remember flag says; the branch below sets it
        // again and adds the saved password.
        findViewById<EditText>(R.id.edit_password_login_phone).setText(
            SPUtil.getSharedStringData(
                "save_phone",
                ""
            )
        )
        val isRemember = SPUtil.getSharedBooleanData("rememberPassWord", false)
        findViewById<CheckBox>(R.id.check_remember_password_account).isChecked = isRemember
        if (isRemember) {
            findViewById<EditText>(R.id.edit_password_login_phone).setText(
                SPUtil.getSharedStringData(
                    "save_phone",
                    ""
                )
            )
            findViewById<EditText>(R.id.edit_password_login).setText(
                SPUtil.getSharedStringData(
                    "save_passWord",
                    ""
                )
            )
        }
        setNoClickListener(
            findViewById<TextView>(R.id.img_login),
            findViewById<TextView>(R.id.img_regist),
            findViewById<RadioButton>(R.id.rbt_phone_history),
            findViewById<TextView>(R.id.tv_forget_password),
            findViewById<CheckBox>(R.id.check_remember_password_account),
        ) {
            when (it.id) {
                R.id.img_login -> {
                    val phone = findViewById<EditText>(R.id.edit_password_login_phone).text.toString()
                    val password = findViewById<EditText>(R.id.edit_password_login).text.toString()
                    // The callback runs before the remember flag is stored and before dismiss, so
                    // the dialog is still showing while it runs.
                    successCallback.invoke(
                        phone, password
                    )
                    // Only the checkbox state is stored, and only on login; leaving through
                    // register or forgot-password keeps the previous value.
                    SPUtil.setSharedBooleanData(
                        "rememberPassWord",
                        findViewById<CheckBox>(R.id.check_remember_password_account).isChecked
                    )
                    dismiss()
                }

                R.id.img_regist -> {
                    //跳转到注册页面
                    activity.startActivity(Intent(activity, RegisterActivity::class.java))
                    dismiss()
                }

                R.id.rbt_phone_history -> {
                    //历史
                    showPhoneHistoryPop()
                }

                R.id.tv_forget_password -> {
                    //找回密码
                    activity.startActivity(Intent(activity, PhoneRetrieveActivity::class.java))
                    dismiss()
                }

                // Toggling the checkbox needs no action here; its state is read when login is
                // tapped.
                R.id.check_remember_password_account -> {
                }
            }
        }
    }

    private fun showPhoneHistoryPop() {
        KeyboardUtils.hideSoftInput(activity)
        PhoneHistoryPopWindow(
            activity, phoneHistoryList
        ) {
            // Picking an entry fills both fields with that entry's stored phone and password.
            findViewById<EditText>(R.id.edit_password_login_phone).setText(it.phone)
            findViewById<EditText>(R.id.edit_password_login).setText(it.passWord)
        }.apply {
            // The popup matches the width of the phone field's frame and sits 20 pixels below it;
            // the frame must already be laid out, or its width is 0.
            setBackgroundDrawable(ColorDrawable())
            width = findViewById<FrameLayout>(R.id.fy_password_login_phone).width
            showAsDropDown(findViewById<FrameLayout>(R.id.fy_password_login_phone), 0, 20)
            // Clears the history toggle's checked state whenever the popup closes, however it was
            // dismissed.
            setOnDismissListener {
                findViewById<RadioButton>(R.id.rbt_phone_history).isChecked = false
            }
        }
    }
}
