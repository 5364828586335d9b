/*
 * Registers a user with only a phone number and checks that the home screen shows a toast and
 * starts UserInfoActivity. The test then starts that screen with the same intent and waits for it
 * to fill in a slogan. It answers the avatar picker with a temporary photo and fills the remaining
 * fields. A first submit, with the photo file moved away, must leave the nickname unsaved. A
 * second submit, after the file is put back, must store every field and lead to MainActivity
 * again.
 */
package com.jallavel.youfushejiao.ui

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.ui.login.UserInfoActivity
import com.jallavel.youfushejiao.ui.main.MainActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** S6: while the nickname is empty the home screen sends the user to the profile, which completes it. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    @Test
    fun anEmptyNicknameForcesTheProfileWhichCompletesIt() {
        val me = register("13800000007")
        signIn(me)
        start(MainActivity::class.java)
        assertEquals("请先完善个人信息", toast())
        val forced = started(UserInfoActivity::class.java)

        // Started with the intent the home screen built, so its extras reach the profile screen.
        val screen = start(UserInfoActivity::class.java, forced)
        val slogan = screen.findViewById<EditText>(R.id.edit_user_chat_declaration)
        // The screen fills the slogan itself; the saved makeFriends must later equal this same
        // text.
        until("the suggested slogan") { slogan.text.length >= 5 }
        click(screen, R.id.img_user_header)
        val photo = File.createTempFile("face", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Answers the picker the avatar tap started with a LocalMedia whose path and cutPath both
        // point to the three-byte temp file.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path; cutPath = photo.path })))
        screen.findViewById<EditText>(R.id.edit_user_nike_name).setText("小福")
        // Age, sex and area are written straight into their text views rather than chosen through
        // pickers.
        screen.findViewById<TextView>(R.id.tv_user_age).text = "25岁"
        screen.findViewById<TextView>(R.id.tv_user_sex).text = "女"
        screen.findViewById<TextView>(R.id.tv_user_area).text = "广东省 深圳市"
        // a face that fails to upload is said, the loading closes, and nothing is saved
        val away = File(photo.path + ".away").also { photo.renameTo(it) }
        click(screen, R.id.tv_click_commit_user_info)
        // Waits for a toast other than the one that forced the profile, with no SweetAlertDialog
        // still showing.
        until("the failure shown") { toast() != "请先完善个人信息" && ShadowDialog.getShownDialogs().filterIsInstance<SweetAlertDialog>().none { it.isShowing } }
        assertEquals("", user(me)["nickname"])

        away.renameTo(photo)
        click(screen, R.id.tv_click_commit_user_info)
        until("the profile saved") { user(me)["nickname"] == "小福" }
        // "25岁" is stored as the number 25 and "女" as gender 2.
        assertEquals(25, user(me)["age"])
        assertEquals(2, user(me)["gender"])
        assertEquals(slogan.text.toString(), user(me)["makeFriends"])
        assertTrue((user(me)["faceUrl"] as String).contains("/upload/"))
        // A saved profile leads back to the home screen.
        started(MainActivity::class.java)
    }
}
