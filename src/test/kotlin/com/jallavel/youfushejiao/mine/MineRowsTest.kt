package com.jallavel.youfushejiao.mine

import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jallavel.youfushejiao.mine.ui.BangFriendSearchActivity
import com.jallavel.youfushejiao.mine.ui.FriendVerificationActivity
import com.jallavel.youfushejiao.mine.ui.MakeFriendIntentionActivity
import com.jallavel.youfushejiao.mine.ui.RecommendActivity
import com.jallavel.youfushejiao.mine.ui.SearchCriteriaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import youfu.server.StubServer

/** The Mine rows: P5 search criteria, P6 friend bomb, P11 dating intentions, P12 friend-request rules, M9 invites. */
@RunWith(RobolectricTestRunner::class)
class MineRowsTest : MineTest() {

    @Test
    fun saveMySearchCriteria() {
        val screen = start(SearchCriteriaActivity::class.java)
        until { text(screen, R.id.tv_search_criteria_address).endsWith("km") }
        click(screen, R.id.fy_search_criteria_sex)
        clickInDialog(R.id.tv_sure_spinner_select)
        screen.findViewById<CheckBox>(R.id.rbt_search_criteria_has_car).isChecked = true
        click(screen, R.id.img_commit_search_criteria)
        until { screen.isFinishing }
        val saved = mine.getUserSearch(hashMapOf("userId" to me)).await().data!!
        assertEquals(1 to 1, saved.gender to saved.certiFicateAuth)
    }

    @Test
    fun friendBombCostsHundredCoins() {
        newUser("小美", "gender" to 2, "age" to 20)
        StubServer.addCoins(me, 130)
        mine.buyVipPerMonth(hashMapOf("userId" to me, "amount" to "1", "type" to "2")).await()
        val screen = start(BangFriendSearchActivity::class.java)
        listOf(R.id.tv_bang_friend_search_age to "18岁-27岁", R.id.tv_bang_friend_search_sex to "女",
            R.id.tv_bang_friend_search_address to "不限", R.id.tv_bang_friend_search_industry to "不限",
            R.id.tv_bang_friend_search_home to "不限", R.id.tv_bang_friend_search_education to "不限")
            .forEach { (id, value) -> screen.findViewById<TextView>(id).text = value }
        click(screen, R.id.img_commit_bang_friend_search)
        clickInDialog(R.id.tv_dialog_ok_with_cancel_ok)
        until { screen.isFinishing }
        assertEquals(0.0, StubServer.user(me)["_coin"].toString().toDouble(), 0.0)
    }

    @Test
    fun saveMyDatingIntentions() {
        val screen = start(MakeFriendIntentionActivity::class.java)
        click(screen, R.id.rl_intention_xingbie)
        clickInDialog(R.id.tv_sure_spinner_select)
        screen.findViewById<EditText>(R.id.et_intention_beizhu).setText("喜欢旅行")
        click(screen, R.id.tv_click_commit_makefriend_intention)
        until { screen.isFinishing }
        val saved = mine.getUserIntentionInfoById(hashMapOf("userId" to me)).await().data!!
        assertEquals("不限" to "喜欢旅行", saved.gender to saved.remark)
    }

    @Test
    fun refuseAllFriendRequests() {
        signInIm()
        val screen = start(FriendVerificationActivity::class.java)
        click(screen, R.id.tv_checking_refuse)
        until { toast() == "设置完成" }
        assertEquals(4.0, StubServer.user(me)["typeAddFriend"].toString().toDouble(), 0.0)
        assertNotNull(screen.findViewById<TextView>(R.id.tv_checking_refuse).compoundDrawables[2])
    }

    @Test
    fun recommendShowsMyInviteCount() {
        register("13700000002", "朋友", StubServer.user(me)["invitationCode"] as String)
        val screen = start(RecommendActivity::class.java)
        until { text(screen, R.id.tv_progress_bar_text) == "已推荐1人" }
        assertNotNull(screen.findViewById<ImageView>(R.id.img_qrcode).drawable)
    }
}
