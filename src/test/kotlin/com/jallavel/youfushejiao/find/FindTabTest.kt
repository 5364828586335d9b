package com.jallavel.youfushejiao.find

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallavel.youfushejiao.find.ui.YouFuFindFragment
import com.jallavel.youfushejiao.find.ui.friend.FriendCircleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** F1: the find tab counts the new circle messages and opens the friend circle with that count. */
@RunWith(RobolectricTestRunner::class)
class FindTabTest : FindTest() {

    @Test
    fun tabCountsNewMessagesAndOpensTheCircle() {
        val friend = newUser("小美")
        val post = find.sendCircleOFriends(hashMapOf("userId" to me, "words" to "早安", "contentData" to "", "type" to 1)).await().data!!
        find.fabulous(hashMapOf("uId" to friend, "fcmId" to post)).await()

        val host = start(FragmentActivity::class.java)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, YouFuFindFragment.newInstance()).commitNow()
        until("the count") { host.findViewById<TextView>(R.id.tv_find_friend_circle_num)?.text?.toString() == "1" }
        click(host, R.id.ly_find_friend_circle)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(FriendCircleActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("friendCircleNumber", 0))
    }
}
