/*
 * Robolectric tests of the login screen. Password login must be blocked until the agreement is
 * ticked. It must open `MainActivity` and remember the account, whose phone is then offered again
 * through the history popup. A failed login's loading dialog must belong to the screen as it is
 * after a configuration change. Phone-only login must read the SIM's number. Fields inside the
 * login dialog are found through the latest dialog shown.
 */
package com.jallavel.youfushejiao.ui

import android.content.Context
import android.telephony.TelephonyManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.common.UserExt
import com.jallavel.common.utils.SPUtil
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.ui.login.LoginActivity
import com.jallavel.youfushejiao.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** S2: phone login from the login screen: the agreement box, LoginDialog, the phone history, phone-only. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /**
     * Ticks the agreement first, because without it the account button only shows a toast.
     */
    private fun agreeAndOpenDialog(login: LoginActivity) {
        click(login, R.id.ly_login_agreement)
        click(login, R.id.tv_login_youfu_account)
    }

    /**
     * The login fields live in the dialog, not the activity, so they are looked up on the latest
     * dialog.
     */
    private fun field(id: Int): EditText = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun passwordLoginNeedsTheAgreementAndRemembersThePhone() {
        register("13800000003", "阿福")
        val login = start(LoginActivity::class.java)
        // Without the agreement the tap must show the toast and open no dialog.
        click(login, R.id.tv_login_youfu_account)
        assertEquals("请阅读并同意用户协议与隐私协议", toast())
        assertNull(ShadowDialog.getLatestDialog())

        agreeAndOpenDialog(login)
        field(R.id.edit_password_login_phone).setText("13800000003")
        field(R.id.edit_password_login).setText("secret")
        // Ticking remember makes a later login dialog fill in the stored password.
        ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.check_remember_password_account).isChecked = true
        clickInDialog(R.id.img_login)
        until("the login") { SPUtil.getSharedBooleanData(UserExt.IS_LOGIN, false) }
        assertEquals(MainActivity::class.java.name, next()!!.component!!.className)

        // back on the login screen, the dialog offers the remembered account and the history pop-up
        val again = start(LoginActivity::class.java)
        // A fresh login screen shows the remembered account and lets the test check the history
        // popup.
        agreeAndOpenDialog(again)
        assertEquals("secret", field(R.id.edit_password_login).text.toString())
        // The phone field is cleared so that only picking from the history can fill it again.
        field(R.id.edit_password_login_phone).setText("")
        clickInDialog(R.id.rbt_phone_history)
        val rows = shadowOf(app).latestPopupWindow.contentView as RecyclerView
        // Popup content is not laid out under Robolectric. Measuring and laying it out creates the
        // view holders used on the next line.
        rows.measure(0, 0); rows.layout(0, 0, 500, 500)
        tap(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_phone_history))
        assertEquals("13800000003", field(R.id.edit_password_login_phone).text.toString())
    }

    @Test
    fun afterTheScreenTurnsTheLoadingShowsOnTheTurnedScreen() {
        register("13800000005", "阿福")
        // Built directly rather than through `start`, so it is not in the list of screens
        // `signOut` closes.
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        fun loadings() = ShadowDialog.getShownDialogs().filterIsInstance<SweetAlertDialog>()
        // Turn 0 uses the first activity. Turn 1 recreates it, then repeats the failed login on
        // the new instance.
        repeat(2) { turn ->
            if (turn == 1) screen.recreate()
            screen.get().findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
            click(screen.get(), R.id.tv_login_youfu_account)
            field(R.id.edit_password_login_phone).setText("13800000005")
            field(R.id.edit_password_login).setText("wrong")
            clickInDialog(R.id.img_login)
            // The wrong password is refused, and the wait ends once the latest loading dialog has
            // been dismissed.
            until("the refusal") { loadings().lastOrNull()?.isShowing == false }
        }
        // After `recreate`, `screen.get()` is the new activity, so the last loading dialog must be
        // built on it and not on the destroyed one.
        assertSame(screen.get(), (loadings().last().context as android.content.ContextWrapper).baseContext)
    }

    @Test
    fun phoneOnlyLoginUsesTheSimNumber() {
        // Permissions are granted first, since reading the SIM number needs phone state access.
        grantAll()
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The SIM number carries the +86 prefix.
        shadowOf(tm).setLine1Number("+8613800000004")
        val login = start(LoginActivity::class.java)
        click(login, R.id.ly_login_agreement)
        click(login, R.id.img_mine_tel_login)
        until("the login") { SPUtil.getSharedBooleanData(UserExt.IS_LOGIN, false) }
        assertEquals(MainActivity::class.java.name, next()!!.component!!.className)
        // The account is stored with the prefix stripped.
        assertEquals("13800000004", user(UserExt.INSTANCE.getUserId()!!)["phoneNum"])
    }
}
