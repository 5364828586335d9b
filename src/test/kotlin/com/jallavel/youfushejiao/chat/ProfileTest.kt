/*
 * Tests profile screens reached from chats, using ChatTest's server and IM helpers. Friend and
 * stranger chats are opened directly with a C2C ChatInfo. Tapping the ··· title view then leads
 * either to a friend's profile or to the add-friend screen. The group test builds a group through
 * the chat tab's + flow, then opens the member's profile from their avatar in the group chat.
 * Results are checked both on StubServer and in the IM SDK.
 */
package com.jallavel.youfushejiao.chat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jallavel.common.R as CommonR
import com.jallavel.youfushejiao.chat.ui.FriendProfileActivity
import com.jallavel.youfushejiao.chat.ui.conversation.IMChatActivity
import com.jallavel.youfushejiao.chat.ui.group.AddChatFriendActivity
import com.jallavel.youfushejiao.chat.ui.group.GroupFriendProfileActivity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupMemberInfo
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import youfu.server.StubServer

/** C7–C9, C11: profiles reached from a chat, a friend's management, a group member's, a stranger's. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : ChatTest() {

    private fun chatWith(id: String, name: String): Activity {
        // The extra key chatInfo and the ChatInfo fields match how groupChat opens a group, but
        // with type C2C for a single user.
        val info = ChatInfo().apply { type = TIMConversationType.C2C; this.id = id; chatName = name }
        return start(IMChatActivity::class.java, Intent().putExtra("chatInfo", info))
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun c7_showsAFriendsProfileFromTheChatTitle() {
        val friend = newUser("小美", "region" to "广东省 深圳市")
        friends(me, friend)
        val chat = chatWith(friend, "小美")
        tap(withText(chat.window.decorView, "···"))
        val profile = startNext(chat)
        assertTrue(profile is FriendProfileActivity)
        // The profile loads asynchronously, so the test waits for the name before reading the
        // other fields.
        until("the profile") { text(profile, R.id.tv_friend_profile_name) == "小美" }
        // ChatTest.newUser gives every user age 25 and gender 1, which the test expects to show as
        // 25 and 男. The last field is expected to show the raw user id.
        assertEquals(listOf("25", "男", "广东省 深圳市", friend), listOf(R.id.tv_friend_profile_age, R.id.tv_friend_profile_sex,
            R.id.tv_friend_profile_address, R.id.tv_friend_profile_id).map { text(profile, it) })
    }

    @Test
    fun c8_deletesAFriend() {
        val friend = newUser("小美")
        friends(me, friend)
        // The profile is started directly with the userId extra, skipping the chat title.
        val profile = start(FriendProfileActivity::class.java, Intent().putExtra("userId", friend))
        click(profile.findViewById(R.id.tv_friend_profile_delete_friend))
        clickInDialog(CommonR.id.tv_dialog_ok_with_cancel_ok)
        until("the friend gone") { profile.isFinishing }
        assertFalse(StubServer.friends(me).contains(friend))
        // Deletion must reach the IM too: queryFriend returns null once the friend is gone.
        assertNull(TIMFriendshipManager.getInstance().queryFriend(friend))
    }

    /** C9: in a group made from the chat tab, the owner mutes a member from the member's avatar in the group chat. */
    @Test
    fun c9_theOwnerMutesAGroupMember() {
        val member = newUser("小美")
        friends(me, member)
        val groupId = groupInviting("小美")
        send(member, groupId, text = "大家好", type = TIMConversationType.Group)
        val chat = groupChat(groupId)
        // The message's text view sits two levels below the message row.
        val row = withText(chat.window.decorView, "大家好").parent.parent as ViewGroup
        // single() requires exactly one ImageView in the row and takes it as the avatar. The test
        // fails if there are none or several.
        tap((0 until row.childCount).map(row::getChildAt).single { it is ImageView })
        val profile = startNext(chat)
        assertTrue(profile is GroupFriendProfileActivity)
        val mute = profile.findViewById<View>(R.id.lcv_forbid_workd)
        // The test expects the owner to see the mute item when viewing a member.
        assertEquals(View.VISIBLE, mute.visibility)
        click(mute)
        var muted: TIMGroupMemberInfo? = null
        // The result arrives through a callback. idle() below lets it run. If onError fires, muted
        // stays null and the !! on the next lines fails the test.
        TIMGroupManager.getInstance().getGroupMembersInfo(groupId, listOf(member), object : TIMValueCallBack<List<TIMGroupMemberInfo>> {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess(list: List<TIMGroupMemberInfo>) {
                muted = list[0]
            }
        })
        idle()
        // The mute is expected as a JinYan custom-info entry whose bytes read "1", plus a positive
        // silence time in the IM.
        assertEquals("1", String(muted!!.customInfo["JinYan"]!!))
        assertTrue(muted!!.silenceSeconds > 0)
    }

    @Test
    fun c11_addsAStrangerMetInAChat() {
        // typeAddFriend is set on the stranger's server record as the test needs. Its meaning is
        // left to the server.
        val stranger = newUser("路人", "typeAddFriend" to 1)
        // The stranger's message makes the conversation exist before the chat screen is opened.
        send(stranger, me, text = "你好")
        val chat = chatWith(stranger, "路人")
        tap(withText(chat.window.decorView, "···"))
        val add = startNext(chat)
        // For someone who is not a friend, ··· is expected to open the add-friend screen rather
        // than a profile.
        assertTrue(add is AddChatFriendActivity)
        until("the stranger's profile") { text(add, R.id.tv_add_chat_friend_name) == "路人" }
        click(add.findViewById(R.id.tv_add_chat_friend_commit))
        until("the friend added") { add.isFinishing }
        assertTrue(StubServer.friends(me).contains(stranger))
    }
}
