/*
 * Shows the find tab's four entries, each of which starts its own activity, and keeps the
 * circle-notification count current. Every onResume asks the model for the count. The callback
 * stores it, writes it on the badge, hides the badge at zero and posts an
 * EventfriendcircleNotification telling whether any are new. The stored count goes to
 * FriendCircleActivity as the friendCircleNumber extra when that row is tapped.
 */
package com.jallavel.youfushejiao.find.ui

import android.content.Intent
import android.view.View
import com.jallavel.common.base.BaseFragment
import com.jallavel.common.global.EventfriendcircleNotification
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.ui.demand.YouFunDemandActivity
import com.jallavel.youfushejiao.find.ui.friend.FriendCircleActivity
import com.jallavel.youfushejiao.find.ui.online.OnlineMatchActivity
import com.jallavel.youfushejiao.find.ui.plaza.PlazaActivity
import kotlinx.android.synthetic.main.fragement_find.*
import org.greenrobot.eventbus.EventBus

/**
 * Tab 3, 发现: opens the plaza, the friend circle, the supply/demand board and online match. The
 * friend-circle row shows how many circle notifications are new, and the tab's dot follows it.
 */
class YouFuFindFragment : BaseFragment<YouFuFindModule>() {

    /**
     * Stays 0 until the first count arrives, so a tap before then passes 0.
     */
    private var friendCircleNumber = 0

    companion object {
        fun newInstance(): YouFuFindFragment {
            return YouFuFindFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragement_find

    override fun initViews(rootView: View) {
        tv_find_plaza.setOnClickListener { startActivity(Intent(context, PlazaActivity::class.java)) }
        ly_find_friend_circle.setOnClickListener {
            startActivity(Intent(context, FriendCircleActivity::class.java)
                .putExtra("friendCircleNumber", friendCircleNumber))
        }
        tv_find_demand.setOnClickListener { startActivity(Intent(context, YouFunDemandActivity::class.java)) }
        tv_find_online_match.setOnClickListener { startActivity(Intent(context, OnlineMatchActivity::class.java)) }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the circle screens refreshes the badge; a
        // failed request calls nothing back and leaves the old value.
        mViewModel.queryNewMessageNum {
            friendCircleNumber = it
            tv_find_friend_circle_num.text = it.toString()
            tv_find_friend_circle_num.visibility = if (it > 0) View.VISIBLE else View.GONE
            EventBus.getDefault().post(EventfriendcircleNotification(it > 0))
        }
    }
}
