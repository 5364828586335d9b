/*
 * Plays sign-in through WeChat and through QQ for an account the server does not know yet, by
 * making each app appear installed and then handing LoginActivity the answer that app would give.
 * In the WeChat case the answer is an intent to WXEntryActivity, built by weChatAnswers. In the QQ
 * case the test answers the activity the QQ button started for a result. Both tests expect
 * UserInfoActivity to start with type 0; the WeChat test also expects the newly made user's
 * nickname to be empty.
 */
package com.jallavel.youfushejiao.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.os.Bundle
import com.jallavel.common.UserExt
import com.jallavel.youfushejiao.R
import com.jallavel.youfushejiao.ui.login.LoginActivity
import com.jallavel.youfushejiao.ui.login.UserInfoActivity
import com.jallavel.youfushejiao.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S3: WeChat and QQ sign-in; an account not registered yet leads on as the code says. */
@RunWith(RobolectricTestRunner::class)
class ThirdLoginTest : AppTest() {

    /** What WeChat hands WXEntryActivity after the user allowed the sign-in. */
    private fun weChatAnswers(code: String): Intent {
        // The SendAuth response goes into the extras with errCode 0, the success code, and the
        // code the sign-in exchanges.
        val extras = Bundle()
        SendAuth.Resp().apply { this.code = code; errCode = 0 }.toBundle(extras)
        val content = "weixin://sendresp"
        val version = 0x28000000
        // The checksum comes from the SDK's own class, called by reflection with the same content,
        // version and package name that the intent carries below, so the extras and the checksum
        // agree.
        val checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
            .getMethod("a", String::class.java, Int::class.javaPrimitiveType, String::class.java)
            .invoke(null, content, version, "com.tencent.mm") as ByteArray
        return Intent(app, WXEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", version).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", checksum)
    }

    @Test
    fun weChatSignInOfANewUserLeadsToTheProfile() {
        // Installing a package under WeChat's name makes WeChat appear present on the device.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature("00")) })
        val login = start(LoginActivity::class.java)
        click(login, R.id.ly_login_agreement)
        click(login, R.id.tv_login_youfu_weichat)
        start(WXEntryActivity::class.java, weChatAnswers("wx-user-1"))

        val profile = started(UserInfoActivity::class.java)
        // The default of -1 makes a missing type extra fail the check instead of passing as 0.
        assertEquals(0, profile.getIntExtra("type", -1))
        // UserExt holds the id of the account the WeChat sign-in created; its record must still
        // have an empty nickname.
        assertEquals("", user(UserExt.INSTANCE.getUserId()!!)["nickname"])
    }

    @Test
    fun qqSignInOfANewUserLeadsToTheProfile() {
        val qq = Intent("com.tencent.mobileqq.LOGIN").setPackage("com.tencent.mobileqq")
        // Registers an activity for the QQ login intent, so that intent resolves as it would with
        // QQ installed.
        shadowOf(app.packageManager).addResolveInfoForIntent(qq, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.tencent.mobileqq"; name = "QQLogin" }
        })
        val login = start(LoginActivity::class.java)
        click(login, R.id.ly_login_agreement)
        click(login, R.id.tv_login_youfu_qq)
        val asked = shadowOf(login).nextStartedActivityForResult
        // expires_in is in seconds: 7776000 / 86400 gives 90 days.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("key_response",
            """{"access_token":"qq-token","openid":"qq-user-1","expires_in":7776000}"""))

        val profile = started(UserInfoActivity::class.java)
        // The default of -1 makes a missing type extra fail the check instead of passing as 0.
        assertEquals(0, profile.getIntExtra("type", -1))
    }
}
