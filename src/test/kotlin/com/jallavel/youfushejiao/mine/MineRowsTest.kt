/*
 * Exercises screens reached from the Mine rows, each by filling a form in the UI and then checking
 * what the stub server stored or returned. Most tests wait for the screen to finish before reading
 * the server, because the save is asynchronous. The pal service reads the cards that the saved
 * search criteria produce. The friend-request test needs the IM login first, and the invite test
 * registers a second user with my invitation code.
 */
package com.jallavel.youfushejiao.mine

import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.jallavel.common.http.HttpProxy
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

    /**
     * Service for the pal module's ApiStore, used here only to query cards by the saved search.
     */
    private val pal = HttpProxy.createService(com.jallavel.youfushejiao.pal.http.ApiStore::class.java, HOST)

    /** P5: the criteria saved, and a distance set on the seek bar keeps the cards to the users within it. */
    @Test
    fun saveMySearchCriteria() {
        val near = newUser("近邻", "gender" to 1, "certiFicates" to "行驶证")
        val far = newUser("远方", "gender" to 1, "certiFicates" to "行驶证")
        // All three share latitude 23.13. At that latitude one degree of longitude is about 102
        // km, so near (0.04° from me) is about 4 km away and far (3.14°) about 320 km. The saved
        // dis of 50 should therefore keep only near.
        listOf(me to "113.26", near to "113.30", far to "116.40").forEach { (id, lon) ->
            api.setUserdistance(hashMapOf("userId" to id, "lon" to lon, "lat" to "23.13")).await()
        }
        val screen = start(SearchCriteriaActivity::class.java)
        // The address ending in km shows the screen has loaded my distance data before it is
        // edited.
        until { text(screen, R.id.tv_search_criteria_address).endsWith("km") }
        click(screen, R.id.fy_search_criteria_sex)
        // Confirms the sex spinner's default choice; the saved gender is expected to be 1.
        clickInDialog(R.id.tv_sure_spinner_select)
        // The car box is expected to be saved as certiFicateAuth 1; both users were given 行驶证 to
        // match it.
        screen.findViewById<CheckBox>(R.id.rbt_search_criteria_has_car).isChecked = true
        screen.findViewById<SeekBar>(R.id.seekbar).progress = 50
        click(screen, R.id.img_commit_search_criteria)
        until { screen.isFinishing }
        val saved = mine.getUserSearch(hashMapOf("userId" to me)).await().data!!
        assertEquals(listOf(1, 1, 50, ""), listOf(saved.gender, saved.certiFicateAuth, saved.dis, saved.region))
        val cards = pal.queryUserByUserSearch(mutableMapOf("userId" to me, "index" to 1, "count" to 10)).await().data!!
        assertEquals(listOf("近邻"), cards.map { it.nickname })
    }

    /** P6: a friend bomb with sex 不限 reaches both sexes, for a hundred coins. */
    @Test
    fun friendBombCostsHundredCoins() {
        val woman = newUser("小美", "gender" to 2, "age" to 20)
        val man = newUser("小刚", "gender" to 1, "age" to 22)
        // The test expects 0 coins after the bomb. Since the bomb costs 100, the month of VIP
        // bought next has to take the other 30.
        StubServer.addCoins(me, 130)
        mine.buyVipPerMonth(hashMapOf("userId" to me, "amount" to "1", "type" to "2")).await()
        val screen = start(BangFriendSearchActivity::class.java)
        // Sets the filter texts directly on the TextViews rather than through their pickers; both
        // users' ages, 20 and 22, fall within 18岁-27岁.
        listOf(R.id.tv_bang_friend_search_age to "18岁-27岁", R.id.tv_bang_friend_search_sex to "不限",
            R.id.tv_bang_friend_search_address to "不限", R.id.tv_bang_friend_search_industry to "不限",
            R.id.tv_bang_friend_search_home to "不限", R.id.tv_bang_friend_search_education to "不限")
            .forEach { (id, value) -> screen.findViewById<TextView>(id).text = value }
        click(screen, R.id.img_commit_bang_friend_search)
        clickInDialog(R.id.tv_dialog_ok_with_cancel_ok)
        until { screen.isFinishing }
        assertEquals(0.0, StubServer.user(me)["_coin"].toString().toDouble(), 0.0)
        // Sex 不限 must send a message to both the woman and the man.
        assertEquals(setOf(woman, man), StubServer.rows("msgs").map { it["userId"] }.toSet())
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
        // The IM login comes before the screen opens.
        signInIm()
        val screen = start(FriendVerificationActivity::class.java)
        click(screen, R.id.tv_checking_refuse)
        until { toast() == "设置完成" }
        // Refusing all requests is expected to store typeAddFriend 4.
        assertEquals(4.0, StubServer.user(me)["typeAddFriend"].toString().toDouble(), 0.0)
        // Index 2 is the right-hand drawable, the mark shown on the chosen row.
        assertNotNull(screen.findViewById<TextView>(R.id.tv_checking_refuse).compoundDrawables[2])
    }

    @Test
    fun recommendShowsMyInviteCount() {
        // Registering with my invitation code makes the count read one.
        register("13700000002", "朋友", StubServer.user(me)["invitationCode"] as String)
        val screen = start(RecommendActivity::class.java)
        until { text(screen, R.id.tv_progress_bar_text) == "已推荐1人" }
        assertNotNull(screen.findViewById<ImageView>(R.id.img_qrcode).drawable)
    }
}
