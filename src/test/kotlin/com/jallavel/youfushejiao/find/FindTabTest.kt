/*
 * Checks that the find tab on the home screen shows the number of new friend-circle messages and
 * passes that number on to the friend circle. A friend's like on my post creates one message. The
 * tab's count view is then awaited inside the YouFuFindFragment view, and the click on the circle
 * entry must start FriendCircleActivity with friendCircleNumber 1.
 */
package com.jallavel.youfushejiao.find

import android.widget.TextView
import com.jallavel.youfushejiao.find.ui.YouFuFindFragment
import com.jallavel.youfushejiao.find.ui.friend.FriendCircleActivity
import com.jallavel.youfushejiao.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** F1: the home screen's find tab counts the new circle messages and opens the friend circle with that count. */
@RunWith(RobolectricTestRunner::class)
class FindTabTest : FindTest() {

    @Test
    fun tabCountsNewMessagesAndOpensTheCircle() {
        val friend = newUser("小美")
        val post = find.sendCircleOFriends(hashMapOf("userId" to me, "words" to "早安", "contentData" to "", "type" to 1)).await().data!!
        // The friend's like on my post is the single new message the tab is expected to count.
        find.fabulous(hashMapOf("uId" to friend, "fcmId" to post)).await()

        // Permissions are granted before MainActivity starts, since the home screen may request
        // them.
        grantAll()
        val main = start(MainActivity::class.java)
        click(main, R.id.ly_navi_find)
        val host = main.supportFragmentManager.fragments.filterIsInstance<YouFuFindFragment>().single().requireView()
        // The view is looked up with ?. because the fragment's layout may not have it yet while
        // the count loads.
        until("the count") { host.findViewById<TextView>(R.id.tv_find_friend_circle_num)?.text?.toString() == "1" }
        click(host.findViewById(R.id.ly_find_friend_circle))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FriendCircleActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("friendCircleNumber", 0))
    }
}
