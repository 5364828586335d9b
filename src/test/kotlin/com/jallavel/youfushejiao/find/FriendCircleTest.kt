package com.jallavel.youfushejiao.find

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jallavel.youfushejiao.find.adapter.CircleViewHolder
import com.jallavel.youfushejiao.find.ui.friend.FriendCircleActivity
import com.malinskiy.superrecyclerview.SuperRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FriendCircleTest : FindTest() {

    /** F2: the feed shows a friend's post; liking it from the post's menu is kept by the server. */
    @Test
    fun feedShowsAFriendsPostAndLikesIt() {
        val friend = register("13600000002", "小美")
        setup.addFriend(hashMapOf("userId" to me, "friendId" to friend, "source" to "Android")).await()
        api.sendCircleOFriends(hashMapOf("userId" to friend, "words" to "今天天气真好", "contentData" to "", "type" to 1)).await()

        val screen = start(FriendCircleActivity::class.java)
        until("the post") { shows(screen, "今天天气真好") }
        val list = screen.findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).recyclerView
        val row = list.findViewHolderForAdapterPosition(1) as CircleViewHolder
        row.snsBtn.performClick()
        (row.snsPopupWindow.contentView as ViewGroup).getChildAt(0).performClick()
        until("the like") { row.praiseListView.text.contains("阿福") }
        assertEquals(listOf(me), rows("circleLikes").map { it["uId"] })
    }
}
