/*
 * Runs the account settings flows and checks each result in the stub server or in the local login
 * state. Log out is checked right after its dialog click, without waiting. The phone change goes
 * through two screens. Each screen sends an SMS code, reads it from the stub and types it digit by
 * digit. The second screen first tries a number another user holds, then a free one. Feedback is
 * sent once plain and once with a picture whose file is gone before submitting.
 */
package com.jallavel.youfushejiao.mine

import android.app.Activity
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.jallavel.common.UserExt
import com.jallavel.common.isLogin
import com.jallavel.youfushejiao.mine.ui.ChangePasswordActivity
import com.jallavel.youfushejiao.mine.ui.ChangePhoneNumberActivity
import com.jallavel.youfushejiao.mine.ui.ChangePhoneNumberSecondActivity
import com.jallavel.youfushejiao.mine.ui.FeedBackActivity
import com.jallavel.youfushejiao.mine.ui.SettingActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import youfu.server.StubServer
import java.io.File

/** S10 log out, S11 delete the account, S12 change the password, S13 change the phone, M10 feedback. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : MineTest() {

    /**
     * Puts digit i into child i of the code view. A code longer than the child count makes
     * getChildAt return null, and the cast then throws.
     */
    private fun typeCode(view: ViewGroup, code: String) =
        code.forEachIndexed { i, c -> (view.getChildAt(i) as EditText).setText(c.toString()) }

    @Test
    fun logOut() {
        val settings = start(SettingActivity::class.java)
        click(settings, R.id.fy_search_criteria_log_out)
        clickInDialog(R.id.tv_dialog_ok_with_cancel_ok)
        // Checked right after the click: logging out clears the login state and the user info
        // synchronously.
        assertFalse(isLogin())
        assertNull(UserExt.INSTANCE.userInfo)
    }

    @Test
    fun deleteMyAccount() {
        val settings = start(SettingActivity::class.java)
        click(settings, R.id.fy_search_criteria_cancel)
        clickInDialog(R.id.img_cancel_account_sure)
        clickInDialog(R.id.tv_dialog_ok_with_cancel_ok)
        until { toast() == "注销成功" }
        // A deleted account leaves no user for my id in the stub.
        assertNull(StubServer.user(me))
    }

    @Test
    fun changeMyPassword() {
        val screen = start(ChangePasswordActivity::class.java)
        // Each row opens an AlertDialog with a password field; its positive button takes the
        // value.
        for ((row, password) in listOf(R.id.fy_old_password to "secret", R.id.fy_new_password to "newsecret")) {
            click(screen, row)
            val input = dialog() as AlertDialog
            input.findViewById<EditText>(R.id.et_input_password)!!.setText(password)
            click(input.getButton(DialogInterface.BUTTON_POSITIVE))
        }
        click(screen, R.id.tv_change_password_commit)
        until { StubServer.user(me)["password"] == "newsecret" }
    }

    /** S13: a number already in use is refused, and a retry with a free one succeeds. */
    @Test
    fun changeMyPhoneNumber() {
        val first = start(ChangePhoneNumberActivity::class.java)
        // The masked form of 13700000001, the number registered in the MineTest setup.
        until { text(first, R.id.tv_now_phone_number) == "现手机号137****0001" }
        click(first, R.id.tv_get_verification_code)
        // Waits for the stub to record the code sent to that number, then types that same code.
        until { StubServer.smsCode("13700000001") != null }
        typeCode(first.findViewById(R.id.verificationcodeview), StubServer.smsCode("13700000001")!!)
        click(first, R.id.tv_change_phone_number_commit)

        val second = start(ChangePhoneNumberSecondActivity::class.java, nextStarted(first))
        // The new user's number is already in use, so submitting it must be refused.
        val taken = StubServer.user(newUser("旁人"))["phoneNum"] as String
        second.findViewById<EditText>(R.id.et_new_phone_number).setText(taken)
        click(second, R.id.tv_get_verification_code_new)
        until { StubServer.smsCode(taken) != null }
        typeCode(second.findViewById(R.id.verificationcodeview_new), StubServer.smsCode(taken)!!)
        click(second, R.id.tv_change_phone_number_second_commit)
        until { toast() == "该手机号已被使用" }
        // The retry needs a fresh code sent to the free number before submitting.
        second.findViewById<EditText>(R.id.et_new_phone_number).setText("13711112222")
        click(second, R.id.tv_get_verification_code_new)
        until { StubServer.smsCode("13711112222") != null }
        typeCode(second.findViewById(R.id.verificationcodeview_new), StubServer.smsCode("13711112222")!!)
        click(second, R.id.tv_change_phone_number_second_commit)
        until { second.isFinishing }
        assertEquals("13711112222", StubServer.user(me)["phoneNum"])
    }

    @Test
    fun sendFeedback() {
        val screen = start(FeedBackActivity::class.java)
        screen.findViewById<EditText>(R.id.edit_feed_back_content).setText("希望增加夜间模式")
        click(screen, R.id.tv_feed_back_commit)
        until { StubServer.rows("feedback").isNotEmpty() }
        assertEquals("希望增加夜间模式", StubServer.rows("feedback").single()["feedback"])
    }

    @Test
    fun feedbackWithAPictureThatFailsToUploadIsNotSentAndSaysSo() {
        val screen = start(FeedBackActivity::class.java)
        click(screen, R.id.iv_feed_back_camera)
        val photo = File.createTempFile("bug", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Returns a picker result with one LocalMedia from the intent the camera click started for
        // a result.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path })))
        // The file is deleted before submitting, so the picture cannot be uploaded. The screen
        // must show a toast, stay open and store no feedback.
        photo.delete()
        screen.findViewById<EditText>(R.id.edit_feed_back_content).setText("希望增加夜间模式")
        click(screen, R.id.tv_feed_back_commit)
        until("the failure shown") { toast() != null }
        assertFalse(screen.isFinishing)
        assertTrue(StubServer.rows("feedback").isEmpty())
    }
}
