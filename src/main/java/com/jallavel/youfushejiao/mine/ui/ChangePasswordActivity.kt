/*
 * This screen collects the old and new passwords through two input dialogs, keeps them in fields
 * and submits them through ChangePasswordModule. The String fields are the values actually sent;
 * the two text views only display them. After a successful change it logs out of the IM SDK and
 * then clears the local user session through UserExt.
 */
package com.jallavel.youfushejiao.mine.ui

import android.text.Editable
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R

class ChangePasswordActivity : BaseActivity<ChangePasswordModule>() {
    private var tvNewPassword: TextView? = null
    private var tvOldPassword: TextView? = null
    /**
     * An empty string means the password has not been entered yet, and changePassword checks for
     * that. Only a confirmed, non-empty dialog entry replaces these values.
     */
    private var oldPassword = ""
    private var newPassword = ""
    override fun initViews() {
        tvOldPassword = findViewById(R.id.tv_old_password)
        tvNewPassword = findViewById(R.id.tv_new_password)
        // Each password has two click targets, the row container and its text view, and both open
        // the same dialog. Tapping anywhere on the row behaves the same.
        setNoClickListener(
            findViewById(R.id.img_toolbar_back_change_password),
            findViewById(R.id.fy_old_password),
            findViewById(R.id.fy_new_password),
            findViewById(R.id.tv_old_password),
            findViewById(R.id.tv_new_password),
            findViewById(R.id.tv_change_password_commit)
        ) {
            when (it.id) {
                R.id.img_toolbar_back_change_password -> {
                    onBackPressed()
                }
                R.id.fy_old_password -> {
                    inputOldPassword()
                }
                R.id.fy_new_password -> {
                    inputNewPassword()
                }
                R.id.tv_old_password -> {
                    inputOldPassword()
                }
                R.id.tv_new_password -> {
                    inputNewPassword()
                }
                R.id.tv_change_password_commit -> {
                    changePassword()
                }
            }
        }
    }

    override fun getLayoutID() = R.layout.activity_change_password

    override fun initData() {

    }

    private fun inputOldPassword() {
        // The view is inflated without a parent because the AlertDialog hosts it through setView.
        val view = LayoutInflater.from(this).inflate(R.layout.mine_item_input_password, null)
        val etPassword: EditText = view.findViewById(R.id.et_input_password)
        // The field is pre-filled with the last accepted old password, so reopening the dialog
        // edits that value instead of starting blank.
        etPassword.text = Editable.Factory.getInstance().newEditable(oldPassword)
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this)
                .setTitle("输入旧密码")
                .setView(view)
        // An empty entry changes neither oldPassword nor the label. The earlier value stays, or
        // the field stays empty and is rejected on submit.
        builder.setPositiveButton("确定") { di, _ ->
            if (etPassword.text.toString().isNotEmpty()) {
                oldPassword = etPassword.text.toString()
                tvOldPassword!!.text = etPassword.text.toString()
                di.dismiss()
            }

        }
        builder.setNegativeButton("取消") { di, _ ->
            di.dismiss()
        }
        builder.create().show()
    }

    /**
     * This works the same way as inputOldPassword, but it reads and writes newPassword and
     * tvNewPassword.
     */
    private fun inputNewPassword() {
        val view = LayoutInflater.from(this).inflate(R.layout.mine_item_input_password, null)
        val etPassword: EditText = view.findViewById(R.id.et_input_password)
        etPassword.text = Editable.Factory.getInstance().newEditable(newPassword)
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this)
                .setTitle("输入新密码")
                .setView(view)
        builder.setPositiveButton("确定") { di, _ ->
            if (etPassword.text.toString().isNotEmpty()) {
                newPassword = etPassword.text.toString()
                tvNewPassword!!.text = etPassword.text.toString()
                di.dismiss()
            }
        }
        builder.setNegativeButton("取消") { di, _ ->
            di.dismiss()
        }
        builder.create().show()
    }

    private fun changePassword() {
        // Validation checks the old password first. If both are empty, only the old-password
        // message is shown and nothing is sent.
        if (oldPassword.isEmpty()) {
            showMsg("请输入旧密码")
            return
        }
        if (newPassword.isEmpty()) {
            showMsg("请输入新密码")
            return
        }
        // changePasswordSuccess is passed as a KFunction0 reference, and the module calls it only
        // when the response reports success.
        mViewModel.changePassword(oldPassword, newPassword, ::changePasswordSuccess)
    }

    private fun changePasswordSuccess() {
        // The IM logout is asynchronous. UserExt.loginOut runs right away and does not wait for
        // the TIMCallBack result.
        loginOutIM()
        UserExt.INSTANCE.loginOut()
    }

    private fun loginOutIM() {
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {
                // TUIKit is uninitialised only after a successful IM logout. onError ignores the
                // failure, so on an error TUIKit stays initialised.
                TUIKit.unInit()
            }

            override fun onError(code: Int, desc: String) {

            }
        })
    }
}
