/*
 * Robolectric tests of registering and of resetting a password, both driven through the screens'
 * fields. Each flow asks the stub server for an SMS code, waits until `StubServer` holds it, and
 * types it back. Registration must then sign the user in locally and on the IM, and open the
 * profile screen with `type` 0. A reset must store the new password on the server.
 */
package com.jallavel.youfushejiao.ui

import android.widget.EditText
import com.jallavel.common.UserExt
import com.jallavel.common.utils.SPUtil
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.ui.login.PhoneRetrieveActivity
import com.jallavel.youfushejiao.ui.login.RegisterActivity
import com.jallavel.youfushejiao.ui.login.UserInfoActivity
import com.tencent.imsdk.TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import youfu.server.StubServer

/** S4 register with an SMS code, S5 reset a forgotten password. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {

    /**
     * Finds an `EditText` on the screen by id and sets its text.
     */
    private fun type(screen: android.app.Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    @Test
    fun registerWithAnSmsCode() {
        val screen = start(RegisterActivity::class.java)
        type(screen, R.id.edit_register_phone, "13800000005")
        click(screen, R.id.tv_register_send_sms_code)
        // The code is sent asynchronously, so the test waits for the server to hold it before
        // reading it.
        until("the SMS code") { StubServer.smsCode("13800000005") != null }
        type(screen, R.id.edit_register_sms_code, StubServer.smsCode("13800000005")!!)
        type(screen, R.id.edit_register_pass_word, "secret")
        type(screen, R.id.edit_register_affirm_pass_word, "secret")
        click(screen, R.id.tv_click_register)

        until("the registration") { screen.isFinishing }
        // The new account's id is taken from the signed-in user the app set up.
        val me = UserExt.INSTANCE.getUserId()!!
        assertEquals("13800000005", user(me)["phoneNum"])
        assertTrue(SPUtil.getSharedBooleanData(UserExt.IS_LOGIN, false))
        // Registration must also log in to the IM as the same user.
        assertEquals(me, TIMManager.getInstance().loginUser)
        val profile = next()!!
        assertEquals(UserInfoActivity::class.java.name, profile.component!!.className)
        // -1 is the default, so the assertion also proves the extra was set to 0.
        assertEquals(0, profile.getIntExtra("type", -1))
    }

    @Test
    fun resetAForgottenPassword() {
        // The account is created through the API, so only the reset runs through the screen.
        val me = register("13800000006", "阿福")
        val screen = start(PhoneRetrieveActivity::class.java)
        type(screen, R.id.edit_retrieve_phone, "13800000006")
        click(screen, R.id.tv_send_sms_code_retrieve)
        until("the SMS code") { StubServer.smsCode("13800000006") != null }
        type(screen, R.id.edit_retrieve_sms_code, StubServer.smsCode("13800000006")!!)
        type(screen, R.id.edit_retrieve_password, "fresh1")
        type(screen, R.id.edit_retrieve_password_affirm, "fresh1")
        click(screen, R.id.tv_affirm_password_retrieve)

        until("the reset") { screen.isFinishing }
        // The stub server's user row is read directly to see the password the reset stored.
        assertEquals("fresh1", user(me)["password"])
        assertEquals("修改成功", toast())
    }
}
