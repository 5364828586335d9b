/*
 * Shows the list of new friend-circle messages. On start it posts
 * EventfriendcircleNotification(false) and asks the view model for new messages. Once they arrive
 * it builds the list adapter and sends one update request per message. Both the toolbar back icon
 * and the system back button finish with result code 393.
 */
package com.jallavel.youfushejiao.find.ui.friend

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.global.EventfriendcircleNotification
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.NewCircleMessageAdapter
import com.jallavel.youfushejiao.find.http.param.ResFriendCircle

import kotlinx.android.synthetic.main.activity_newfriendcircle_message.*

import org.greenrobot.eventbus.EventBus

class NewFriendCircleMessageActivity : BaseActivity<NewFriendCircleMessageViewModel>() {
    /**
     * Assigned only inside messagelist, so reading it before the query callback runs throws.
     */
    lateinit var adapter: NewCircleMessageAdapter
    override fun initData() {
        EventBus.getDefault().post(EventfriendcircleNotification(false))
        mViewModel.CircleOFriendsqueryNewMessage(::messagelist)
    }

    /**
     * Passed to the view model as a callback and runs once the new-message list arrives.
     */
    fun messagelist(list: List<ResFriendCircle>) {
        adapter = NewCircleMessageAdapter(list, this)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        rcv_newfriendmessage_list.layoutManager = manager
        rcv_newfriendmessage_list.adapter = adapter
        // One update request goes out per listed item, keyed by its fcmmId.
        list.forEach {
            mViewModel.CircleOFriendsupdateNewMessage(it.fcmmId)
        }
    }

    override fun onBackPressed() {
        // setResult comes before finish so the caller receives 393; super.onBackPressed still runs
        // afterwards.
        setResult(393)
        finish()
        super.onBackPressed()
    }

    override fun initViews() {
        setNoClickListener(img_toolbarmessagefriencircle_back) {
            when (it.id) {
                // The when only handles the back icon's id; any other view id does nothing.
                R.id.img_toolbarmessagefriencircle_back -> {
                    setResult(393)
                    finish()
                }
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_newfriendcircle_message
    }

    override fun setStartsBar() {
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .init()
    }
}
