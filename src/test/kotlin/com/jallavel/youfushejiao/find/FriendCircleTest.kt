/*
 * Tests the friend circle: the feed, liking a post, publishing, someone's circle opened by route,
 * and new messages. Posts, friendships and likes are seeded through find and setup calls on
 * StubServer. The screens are started directly, or from the intents that the previous screen
 * recorded. The outcome is checked both on screen with shows() and in the server's circle,
 * circleLikes and circleNotices rows.
 */
package com.jallavel.youfushejiao.find

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.jallavel.youfushejiao.find.adapter.CircleViewHolder
import com.jallavel.youfushejiao.find.ui.friend.FriendCircleActivity
import com.jallavel.youfushejiao.find.ui.friend.NewFriendCircleMessageActivity
import com.jallavel.youfushejiao.find.ui.friend.PublishFriendCircleActivity
import com.jallavel.youfushejiao.find.ui.friend.SomeOneFriendCircleActivity
import com.jallavel.youfushejiao.find.weight.TitleBar
import com.malinskiy.superrecyclerview.SuperRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FriendCircleTest : FindTest() {

    /** F2: the feed shows a friend's post; liking it from the post's menu is kept by the server. */
    @Test
    fun feedShowsAFriendsPostAndLikesIt() {
        val friend = newUser("小美")
        // The friendship is made on the server only, which is enough for the friend's post to
        // reach my feed.
        setup.addFriend(hashMapOf("userId" to me, "friendId" to friend, "source" to "Android")).await()
        find.sendCircleOFriends(hashMapOf("userId" to friend, "words" to "今天天气真好", "contentData" to "", "type" to 1)).await()

        val screen = start(FriendCircleActivity::class.java)
        until("the post") { shows(screen, "今天天气真好") }
        val list = screen.findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).recyclerView
        // The test takes adapter position 1 as the friend's post.
        val row = list.findViewHolderForAdapterPosition(1) as CircleViewHolder
        row.snsBtn.performClick()
        (row.snsPopupWindow.contentView as ViewGroup).getChildAt(0).performClick()
        // The praise list is expected to show my nickname 阿福 once the like is saved.
        until("the like") { row.praiseListView.text.contains("阿福") }
        // Exactly one like row is expected, made by me.
        assertEquals(listOf(me), rows("circleLikes").map { it["uId"] })
    }

    /** F3: the title bar's publish action opens the publish screen; a text post reaches the server. */
    @Test
    fun publishesATextPost() {
        val feed = start(FriendCircleActivity::class.java)
        // The title bar's third child is taken as the action container, and its first action as
        // publish.
        val actions = feed.findViewById<TitleBar>(R.id.main_title_bar).getChildAt(2) as ViewGroup
        actions.getChildAt(0).performClick()
        val intent = shadowOf(feed).nextStartedActivityForResult.intent
        assertEquals(PublishFriendCircleActivity::class.java.name, intent.component!!.className)

        val publish = start(PublishFriendCircleActivity::class.java, intent)
        publish.findViewById<EditText>(R.id.edit_publish_friend_circle).setText("第一条朋友圈")
        click(publish, R.id.img_publish_friendcircle)
        until("the post") { publish.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(publish).resultCode)
        // Exactly one circle row is expected, holding the text and my user id.
        assertEquals(listOf("第一条朋友圈" to me), rows("circle").map { it["words"] to it["userId"] })
    }

    /** F4: a profile's route opens that person's circle, which shows their posts. */
    @Test
    fun someonesCircleShowsTheirPosts() {
        val friend = newUser("小王")
        find.sendCircleOFriends(hashMapOf("userId" to friend, "words" to "周末爬山", "contentData" to "", "type" to 1)).await()

        val profile = start(FragmentActivity::class.java)
        // faceUrl is passed empty. The route only needs the userId to load the posts.
        ARouter.getInstance().build("/find/SomeOneFriendCircleActivity").withString("userId", friend).withString("faceUrl", "")
            .navigation(profile)
        until("the route") { shadowOf(profile).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(profile).nextStartedActivity
        assertEquals(SomeOneFriendCircleActivity::class.java.name, intent.component!!.className)
        val circle = start(SomeOneFriendCircleActivity::class.java, intent)
        until("the post") { shows(circle, "周末爬山") }
        assertTrue(shows(circle, "小王"))
    }

    /** F5: a like on my post shows as a new message; opening the messages marks it read. */
    @Test
    fun newMessagesShowAndAreMarkedRead() {
        val friend = newUser("小李")
        // The post's id comes back in the response data and is used by the like.
        val post = find.sendCircleOFriends(hashMapOf("userId" to me, "words" to "新家", "contentData" to "", "type" to 1)).await().data!!
        find.fabulous(hashMapOf("uId" to friend, "fcmId" to post)).await()

        // friendCircleNumber 1 is passed the same way the find tab passes the count, and the
        // banner is built from it.
        val feed = start(FriendCircleActivity::class.java, Intent().putExtra("friendCircleNumber", 1))
        until("the banner") { shows(feed, "您有1条新消息") }
        click(feed, R.id.tv_friendcircle_messagenum)
        val messages = start(NewFriendCircleMessageActivity::class.java, shadowOf(feed).nextStartedActivityForResult.intent)
        until("the message") { shows(messages, "小李") }
        // Opening the messages must set the single notice's status to 1 on the server. The test
        // waits for this because the update is asynchronous.
        until("the server") { rows("circleNotices").single()["status"] == 1 }
    }
}
