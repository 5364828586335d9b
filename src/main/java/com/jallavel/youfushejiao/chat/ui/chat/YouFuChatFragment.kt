/*
 * Builds the chat tab: a conversation list that opens IMChatActivity, a row that starts the spirit
 * report screen, and a contacts pane with pending incoming friend requests and the friend list,
 * switched by two tab labels. Friend data comes from the IM friendship manager on every resume and
 * on EventBus events. Each load rebuilds a FriendListAdapter and a parallel id list that
 * onRowClick reads to route taps by user id. Unread counts and the pending-request count are
 * posted over EventBus as MessageCome events.
 */
package com.jallavel.youfushejiao.chat.ui.chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse
import com.tencent.imsdk.friendship.TIMPendencyType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.jallavel.common.base.BaseFragment
import com.jallavel.common.global.MessageCome
import com.jallavel.youfushejiao.chat.R
import com.jallavel.youfushejiao.chat.adapter.FriendListAdapter
import com.jallavel.youfushejiao.chat.bean.EventAddFriend
import com.jallavel.youfushejiao.chat.bean.ForceRefreshFriendList
import com.jallavel.youfushejiao.chat.bean.FriendBean
import com.jallavel.youfushejiao.chat.helper.ConversationLayoutHelper
import com.jallavel.youfushejiao.chat.ui.conversation.IMChatActivity
import com.jallavel.youfushejiao.chat.ui.conversation.SpritPageReportFirstActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * 聊天 tab: the 友福精灵 row, the conversations, and the contacts (new friends and friends).
 */
class YouFuChatFragment : BaseFragment<YouFuChatFragModule>() {

    companion object {
        fun newInstance(): YouFuChatFragment {
            return YouFuChatFragment()
        }
    }

    /**
     * Kept in the same order as the rows given to FriendListAdapter, so a row's adapter position
     * is its index here.
     */
    private val friendIds = ArrayList<String>()
    private val newFriendIds = ArrayList<String>()
    private lateinit var rvFriend: RecyclerView
    private lateinit var rvNewFriend: RecyclerView
    /**
     * Held in a field so that the same instance added in initViews can be removed in onDestroy.
     */
    private val unreadWatcher = ConversationManagerKit.MessageUnreadWatcher {
        EventBus.getDefault().post(MessageCome(it.toLong(), 1, it > 0, false))
    }

    override fun getLayoutId(): Int = R.layout.fragment_youfu_chat

    override fun initViews(rootView: View) {
        val conversationLayout = rootView.findViewById<ConversationLayout>(R.id.conversation_layout_chat)
        conversationLayout.initDefault()
        ConversationLayoutHelper.customizeConversation(conversationLayout)
        conversationLayout.conversationList.setOnItemClickListener { _, _, conversation ->
            val chatInfo = ChatInfo()
            // A group conversation opens as a group chat; anything else opens as a one-to-one
            // chat.
            chatInfo.type = if (conversation.isGroup) TIMConversationType.Group else TIMConversationType.C2C
            chatInfo.id = conversation.id
            chatInfo.chatName = conversation.title
            // Passed under "chatInfo", the key IMChatActivity reads.
            startActivity(Intent(context, IMChatActivity::class.java).putExtra("chatInfo", chatInfo as Serializable))
        }
        // 会话未读数交给首页的角标
        ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher)

        rootView.findViewById<View>(R.id.rl_youfu_spirit).setOnClickListener {
            startActivity(Intent(context, SpritPageReportFirstActivity::class.java))
        }
        val tabMessage = rootView.findViewById<TextView>(R.id.tv_chat_tab_message)
        val tabFriend = rootView.findViewById<TextView>(R.id.tv_chat_tab_friend)
        val lyFriend = rootView.findViewById<View>(R.id.ly_chat_friend)
        // Only the selected state is set at start, and the two panes keep the visibility the
        // layout declares until a tab is tapped.
        tabMessage.isSelected = true
        tabMessage.setOnClickListener {
            tabMessage.isSelected = true
            tabFriend.isSelected = false
            conversationLayout.visibility = View.VISIBLE
            lyFriend.visibility = View.GONE
        }
        tabFriend.setOnClickListener {
            tabMessage.isSelected = false
            tabFriend.isSelected = true
            conversationLayout.visibility = View.GONE
            lyFriend.visibility = View.VISIBLE
        }

        rvNewFriend = rootView.findViewById(R.id.rv_chat_new_friend)
        rvFriend = rootView.findViewById(R.id.rv_chat_friend)
        rvNewFriend.layoutManager = LinearLayoutManager(context)
        rvFriend.layoutManager = LinearLayoutManager(context)
        // Each list maps taps through its own id list, to different screens.
        onRowClick(rvNewFriend, newFriendIds) {
            ARouter.getInstance().build("/chat/contact/NewFriendDetailsActivity").withString("userId", it).navigation()
        }
        onRowClick(rvFriend, friendIds) {
            ARouter.getInstance().build("/chat/ui/FriendProfileActivity").withString("userId", it).navigation()
        }
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so requests accepted or friends changed on other screens show
        // on return.
        loadNewFriends()
        loadFriends()
    }

    override fun onDestroy() {
        ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddFriend) {
        // Adding a friend changes only the friend list, while ForceRefreshFriendList reloads both.
        loadFriends()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ForceRefreshFriendList) {
        loadNewFriends()
        loadFriends()
    }

    private fun loadFriends() {
        TIMFriendshipManager.getInstance().getFriendList(object : TIMValueCallBack<List<TIMFriend>> {
            // Failures are ignored and the list keeps its last content.
            override fun onError(code: Int, desc: String?) {}

            override fun onSuccess(friends: List<TIMFriend>) {
                // Cleared inside the callback, so ids and rows are always rebuilt together from
                // the same response.
                friendIds.clear()
                val beans = ArrayList<FriendBean>()
                for (friend in friends) {
                    friendIds.add(friend.identifier)
                    val profile = friend.timUserProfile
                    // The shown name falls back from the remark to the nickname to the user id.
                    // Example: an empty remark with the nickname "nick" shows "nick".
                    val name = if (!friend.remark.isNullOrEmpty()) friend.remark
                    else if (!profile.nickName.isNullOrEmpty()) profile.nickName else friend.identifier
                    beans.add(FriendBean(profile.faceUrl ?: "", name))
                }
                // The callback can arrive after the fragment has detached, when context is null,
                // and then no adapter is set.
                val ctx = context ?: return
                rvFriend.adapter = FriendListAdapter(ctx, beans)
            }
        })
    }

    private fun loadNewFriends() {
        val request = TIMFriendPendencyRequest()
        // Only requests sent to this user are fetched.
        request.timPendencyGetType = TIMPendencyType.TIM_PENDENCY_COME_IN
        TIMFriendshipManager.getInstance().getPendencyList(request, object : TIMValueCallBack<TIMFriendPendencyResponse> {
            override fun onError(code: Int, desc: String?) {}

            override fun onSuccess(response: TIMFriendPendencyResponse) {
                newFriendIds.clear()
                val beans = ArrayList<FriendBean>()
                for (item in response.items) {
                    newFriendIds.add(item.identifier)
                    // Pending requests carry no avatar here, so an empty face URL is passed.
                    beans.add(FriendBean("", if (item.nickname.isNullOrEmpty()) item.identifier else item.nickname))
                }
                val ctx = context ?: return
                rvNewFriend.adapter = FriendListAdapter(ctx, beans)
                // The number of pending requests is posted with 2 as the second argument, and the
                // last argument is whether there are any.
                EventBus.getDefault().post(MessageCome(beans.size.toLong(), 2, false, beans.isNotEmpty()))
            }
        })
    }

    /**
     * A tap on a row hands on the id at the row's position; the adapter's empty row has none.
     */
    private fun onRowClick(recyclerView: RecyclerView, ids: List<String>, block: (String) -> Unit) {
        // The click listener is set each time a child attaches, so recycled rows get it too.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    // The position is read at click time, so a row rebound to another item routes
                    // to the right id.
                    val position = recyclerView.getChildAdapterPosition(view)
                    // A row with no matching id is ignored: with no friends, ids is empty and the
                    // row at position 0 does nothing.
                    if (position in ids.indices) block(ids[position])
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }
}
