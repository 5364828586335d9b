/*
 * Shows one user's friend-circle posts in a SuperRecyclerView, loaded through the view model with
 * the "fcmId" intent extra, and handles SomeFriendCircleEvent bus events to delete, like or
 * unlike, comment on, or report a post. Each view-model call gets a callback method of this
 * activity that patches the adapter's in-memory lists and refreshes them, instead of reloading.
 * Commenting uses a bottom input bar: showing it stores the event in commentConfig, measures the
 * target row and opens the keyboard. A global layout listener then reads the keyboard height and
 * scrolls the list so the target stays above the bar. commentConfig is the shared state that links
 * the event, the send button and that scroll math.
 */
package com.jallavel.youfushejiao.find.ui.friend

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.LogUtils
import cn.pedant.SweetAlert.SweetAlertDialog
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.SomeOneCircleDetailsAdapter
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend
import com.jallavel.youfushejiao.find.mvp.CommonUtils
import com.jallavel.youfushejiao.find.mvp.DivItemDecoration
import com.jallavel.youfushejiao.find.mvp.SomeFriendCircleEvent
import com.jallavel.youfushejiao.find.weight.CommentListView
import com.jallavel.youfushejiao.find.weight.TitleBar

import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/find/SomeOneFriendCircleActivity")
class SomeOneFriendCircleDetailsActivity : BaseActivity<SomeOneFriendCircleDetailsViewModel>() {
    /**
     * Assigned near the end of initData; every callback dereferences it with !!, so it must exist
     * before any view-model result or bus event arrives.
     */
    private var circleAdapter: SomeOneCircleDetailsAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Rebuilt from scratch on each addComment call, so no keys carry over between comments.
     */
    var hashMap: HashMap<String, String>? = null
    /**
     * Holds the event being answered; it is set to null whenever the input bar is hidden, which
     * also stops the keyboard listener from scrolling.
     */
    private var commentConfig: SomeFriendCircleEvent? = null
    /**
     * Set to false when a load returns an empty or null list.
     */
    var hasMore = true
    /**
     * Last keyboard height seen by the layout listener; a layout pass is ignored unless the new
     * height differs from it.
     */
    private var currentKeyboardH = 0
    private var screenHeight = 0
    private var editTextBodyHeight = 0
    /**
     * Height of the row being answered and the distance from the chosen comment to that row's
     * bottom, measured in measureCircleItemHighAndCommentItemOffset and used by getListviewOffset.
     */
    private var selectCircleItemH = 0
    private var selectCommentItemOffset = 0
    /**
     * Id from the "fcmId" extra, reused when the list is reloaded after request code 333.
     */
    lateinit var useridss: String

    override fun getLayoutID(): Int {
        return R.layout.activity_friend_circledemo
    }

    /**
     * Runs on the main thread because every branch touches views or the adapter. intType picks the
     * action: 1 deletes after confirmation, 2 likes or unlikes, 3 opens the comment bar, 4 opens
     * the report dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SomeFriendCircleEvent) {
        // Stored before the dispatch; for type 3, updateEditTextBodyVisible stores the same event
        // again.
        commentConfig = event
        if (event.intType == 1) {
            SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("是否删除此条朋友圈？")
                    .setCancelText("取消")
                    .setConfirmText("删除")
                    .setConfirmClickListener { sDialog ->
                        mViewModel.CircleOFriendsdeleteById(
                                event.circleId,
                                this::delSuceess
                        )
                        // The dialog closes as soon as the request is sent; the row is removed
                        // later by delSuceess when the view model reports success.
                        sDialog!!.dismiss()
                    }
                    .showCancelButton(true)
                    .setCancelClickListener { sDialogd -> sDialogd!!.cancel() }
                    .show()
        } else if (event.intType == 2) {//点赞
            if (event.isFav) {
                // isFav true adds a like and false removes one; circlePositon comes back in the
                // callback to pick the row.
                mViewModel.fabulous(event.circlePositon, event.circleId, this::fouSuceess)
            } else {
                mViewModel.cancelFabulous(event.circlePositon, event.circleId, this::delfoucessSuceess)
            }
        } else if (event.intType == 3) {//评论
            LogUtils.e("onMessageEvent", "onMessageEvent   " + event.intType)
            LogUtils.e("onMessageEvent", "onMessageEvent   " + event.commentType)
            LogUtils.e("onMessageEvent", "onMessageEvent   " + event.commontPostion)
            LogUtils.e("onMessageEvent", "onMessageEvent   " + event.unameed)
            updateEditTextBodyVisible(View.VISIBLE, event)
        } else if (event.intType == 4) {
            showReportDialog(event.circleId)
        }
    }

    /**
     * 显示举报窗口
     */
    private fun showReportDialog(userId: String) {
        // Inflated with no parent because the AlertDialog hosts the view.
        val view =
                LayoutInflater.from(context).inflate(R.layout.pal_item_input_report, null)
        val etReport = view.findViewById<EditText>(R.id.et_input_report)
        val builder = AlertDialog.Builder(this)
        builder.setTitle("输入举报内容").setView(view)
        builder.setPositiveButton("确定") { di, _ ->
            mViewModel.report(userId, etReport.text.toString())
            di.dismiss()
        }
        builder.setNegativeButton("取消") { di, _ -> di.dismiss() }
        builder.create().show()
    }

    /**
     * Requires a non-null commentConfig. fId (the target user's uided) is sent only for non-PUBLIC
     * comments, so a public comment has only fcmId, uId and words.
     */
    private fun addComment(
            content: String,
            commentConfig: SomeFriendCircleEvent?
    ) {
        hashMap = HashMap()
        hashMap!!["fcmId"] = commentConfig!!.circleId
        hashMap!!["uId"] = UserExt.INSTANCE.userId!!
        hashMap!!["words"] = content
        if (commentConfig.commentType != SomeFriendCircleEvent.Type.PUBLIC) {
            hashMap!!["fId"] = commentConfig.uided!!
        }
        mViewModel.insertFriendsComment(hashMap!!, commentConfig, this::commentsuccess)
    }

    /**
     * Expects the map to carry "words", "cposition" and "commentType", plus "unameed" for replies;
     * the casts throw if a key is missing or has another type. The new comment is added to the
     * post at cposition, and the input is cleared.
     */
    fun commentsuccess(chashe: HashMap<String, Any>) {
        //     PUBLIC, REPLY
        val s = chashe["words"] as String
        val intValue = chashe["cposition"] as Int
        val type = chashe["commentType"] as SomeFriendCircleEvent.Type
        val bean: ResGetCircleFriend.FriendsCommentListBean
        if (type == SomeFriendCircleEvent.Type.REPLY) {
            val s1 = chashe["unameed"] as String
            bean = ResGetCircleFriend.FriendsCommentListBean(UserExt.INSTANCE.userId, UserExt.INSTANCE.nickname, s, s1)
        } else {
            bean = ResGetCircleFriend.FriendsCommentListBean(UserExt.INSTANCE.userId, UserExt.INSTANCE.nickname, s)
        }
        (circleAdapter!!.datas[intValue] as ResGetCircleFriend).friendsCommentList.add(bean)
        circleAdapter!!.notifyDataSetChanged()
        findViewById<EditText>(R.id.circleEt).setText("")

    }

    /**
     * 点赞成功
     */
    fun fouSuceess(fposition: Int?) {
        // fposition indexes datas directly, without the +1 that RecyclerView position calls in
        // this class add.
        val friend = circleAdapter!!.datas[fposition!!] as ResGetCircleFriend
        val bean = ResGetCircleFriend.FriendsFabulousBean(UserExt.INSTANCE.userId, UserExt.INSTANCE.nickname)
        friend.friendsFabulous.add(bean)
        circleAdapter!!.notifyDataSetChanged()
    }

    /**
     * 取消成功
     */
    fun delfoucessSuceess(fposition: Int?) {
        val friendsFabulous = (circleAdapter!!.datas[fposition!!] as ResGetCircleFriend).friendsFabulous
        // -2 marks "not found". Only the first like by the current user is removed, and nothing is
        // refreshed if there is none.
        var delPoso = -2
        for (i in 0 until friendsFabulous.size) {
            if (UserExt.INSTANCE.userId == friendsFabulous[i].uId) {
                delPoso = i
                break
            }
        }
        if (delPoso >= 0) {
            friendsFabulous.removeAt(delPoso)
            circleAdapter!!.notifyDataSetChanged()
        }
    }

    fun delSuceess(cid: String?) {
        // Assumes the adapter's datas is a LinkedList; any other list type throws here.
        val listff = circleAdapter!!.datas as LinkedList<ResGetCircleFriend>
        var delPoso = -2
        for (i in 0 until listff.size) {
            if (cid == listff[i].circleOFriend.id) {
                delPoso = i
                break
            }
        }
        if (delPoso >= 0) {
            listff.removeAt(delPoso)
            // The +1 matches the header shift used elsewhere: removing data index 2 notifies
            // adapter position 3.
            circleAdapter!!.notifyItemRemoved(delPoso + 1)
        }
    }

    override fun initViews() {
    }

    override fun initData() {
        inittitlebar()

        // Throws if the extra is missing.
        useridss = intent.getStringExtra("fcmId")!!

        layoutManager = LinearLayoutManager(this)
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setLayoutManager(layoutManager)

        // The request goes out before the observer and adapter are set; results arrive through the
        // friendCircleList observer below.
        mViewModel.CircleOFriendsselectByUserId(useridss)
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo)
                .addItemDecoration(DivItemDecoration(2, true))
        //修复footview的宽度吧
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).moreProgressView.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT

        // While the comment bar is visible, a touch on the list hides it and is consumed, so that
        // touch does not scroll or click.
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setOnTouchListener { _, _ ->
            if (findViewById<LinearLayout>(R.id.editTextBodyLl).visibility == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE, null)
                true
            } else false
        }

        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo)
                .setOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                    }

                    // Image loading is paused while the list moves and resumed once it is idle.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Glide.with(this@SomeOneFriendCircleDetailsActivity).resumeRequests()
                        } else {
                            Glide.with(this@SomeOneFriendCircleDetailsActivity).pauseRequests()

                        }
                    }
                })
        // Results are appended, not replaced, which is why the 333 reload clears datas first. An
        // empty or null result only stops the refresh spinner.
        observed(mViewModel.friendCircleList) { data: LinkedList<ResGetCircleFriend>? ->
            if (data == null || data.size == 0) {
                hasMore = false
                findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setRefreshing(false)
            } else {
                circleAdapter!!.datas.addAll(data)
                circleAdapter!!.notifyDataSetChanged()
            }
        }

        // The text is trimmed first, so whitespace-only input counts as empty.
        findViewById<ImageView>(R.id.sendIv).setOnClickListener {

            val content = findViewById<EditText>(R.id.circleEt).text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "评论内容不能为空...", Toast.LENGTH_SHORT).show()
            } else {
                // This must run before the hide call, because hiding sets commentConfig to null.
                addComment(content, commentConfig)
                updateEditTextBodyVisible(View.GONE, null)
            }
        }
        circleAdapter = SomeOneCircleDetailsAdapter(this)
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).adapter = circleAdapter
        // Registered last, once the adapter and input bar are ready.
        setViewTreeObserver()
    }


    private fun inittitlebar() {
        findViewById<TitleBar>(R.id.main_title_bar).setTitle("朋友圈")
        findViewById<TitleBar>(R.id.main_title_bar).setTitleColor(resources.getColor(R.color.black))
        findViewById<TitleBar>(R.id.main_title_bar).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<TitleBar>(R.id.main_title_bar).setLeftImageResource(R.drawable.icon_back_arrow)
        findViewById<TitleBar>(R.id.main_title_bar).setLeftClickListener {
            onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("onActivityResult", "requestCode    --   $requestCode  resultCode   $resultCode");
        // Request code 333 clears the list and reloads the same user's posts.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                333 -> {
                    LogUtils.d("onActivityResult", "onActivityResult    --   ");
                    circleAdapter!!.datas.clear()
                    circleAdapter!!.notifyDataSetChanged()
                    mViewModel.CircleOFriendsselectByUserId(useridss)
                }
                188 -> {
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (TextUtils.isEmpty(selectList[0].androidQToPath)) selectList[0].path else selectList[0].androidQToPath
                }
            }
        }
    }

    /**
     * Refreshes only adapter position 0.
     */
    private fun changeSuccess() {
        circleAdapter!!.notifyItemChanged(0)
    }

    /**
     * 更新或隐藏“评论布局”
     *
     * @param visibility   显示或隐藏评论布局
     * @param commentConfig 评论的一些配置参数，包括 被评论对象的位置、类型、索引等
     */
    fun updateEditTextBodyVisible(visibility: Int, commentConfig: SomeFriendCircleEvent?) {
        // Passing null clears the stored event, and the measurement step then returns at once.
        this.commentConfig = commentConfig
        findViewById<LinearLayout>(R.id.editTextBodyLl).visibility = visibility
        measureCircleItemHighAndCommentItemOffset(commentConfig)
        Log.e("setVisibility", "updateEditTextBodyVisible$visibility")
        //弹出键盘
        if (View.VISIBLE == visibility) {
            findViewById<EditText>(R.id.circleEt).requestFocus()
            //将输入法显示出来
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    CommonUtils.showSoftInput(findViewById<LinearLayout>(R.id.editTextBodyLl).context, findViewById<EditText>(R.id.circleEt))
                    timer.cancel()
                }
            }, 200)
        } else if (View.GONE == visibility) {
            //隐藏软键盘
            CommonUtils.hideSoftInput(findViewById<LinearLayout>(R.id.editTextBodyLl).context, findViewById<EditText>(R.id.circleEt))
        }
    }

    /**
     * 获取“相对于整个列表”需要位移到的位置
     *
     * @param commentConfig 评论类的配置
     */
    private fun getListviewOffset(commentConfig: SomeFriendCircleEvent?): Int {
        // With no event there is nothing to align to, so the offset is 0.
        if (commentConfig == null) {
            return 0
        }
        // This is the offset from the list top where the row's top should go. Example: screen
        // 1920, row 400, keyboard 800, bar 120, title 150 gives 450. If the list starts right
        // below the title bar, the row's bottom then lands at screen y 1000, which is exactly the
        // top of the bar (1920 − 800 − 120).
        var listviewOffset =
                screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - findViewById<TitleBar>(R.id.main_title_bar).height
        //选择的是评论，则偏移需要重新计算 偏移更小，这样才能将整个朋友圈内容显示出来
        if (commentConfig.commentType == SomeFriendCircleEvent.Type.REPLY) {
            // Adding the comment's distance to the row bottom moves the row down, so the chosen
            // comment, not the row's end, sits just above the bar.
            listviewOffset += selectCommentItemOffset
        }
        return listviewOffset
    }

    /**
     * 测量 “所需要回复的朋友圈内容”及“回复的某条评论”的高度
     * 在有header的情况下，position需要+1
     *
     * @param commentConfig comment config
     */
    private fun measureCircleItemHighAndCommentItemOffset(commentConfig: SomeFriendCircleEvent?) {
        if (commentConfig == null) return
        // The child index is the adapter position (circlePositon + 1) minus the first visible
        // position. For example, circlePositon 4 with first visible 3 gives child 2; this works
        // only while the row is on screen.
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        //得到要回复的item的view
        val selectCircleItem = layoutManager.getChildAt(commentConfig.circlePositon + 1 - firstPosition)!!
        LogUtils.e("getChildAt", "selectCircleItem    ${selectCircleItem == null}")
        //重新计算listview偏移
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.height
        }

        if (commentConfig.commentType == SomeFriendCircleEvent.Type.REPLY) {
            //找到要回复的评论view,计算出该view距离所属动态底部的距离
            val commentLv = selectCircleItem.findViewById<View>(R.id.commentList) as CommentListView
            if (commentLv != null) {
                //找到被回复的评论view
                val selectCommentItem = commentLv.getChildAt(commentConfig!!.commontPostion)
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0
                    var view: View? = selectCommentItem
                    // Climbs the parent chain and adds, at each level, the gap between the child's
                    // bottom and its parent's height. Example: a comment with bottom 300 in a
                    // 360-high list adds 60, and that list with bottom 500 in a 520-high row adds
                    // 20, for a total of 80. The loop needs selectCircleItem to be an ancestor.
                    do {
                        //累加每一层到父布局底部的距离
                        val bottom = view!!.bottom
                        view = (view.parent as View)
                        selectCommentItemOffset += view.height - bottom
                    } while (view != selectCircleItem)
                }
            }
        }
    }

    private fun setViewTreeObserver() {
        val swipeRefreshLayout = findViewById<RelativeLayout>(R.id.bodyLayout)
        val viewTreeObserver = swipeRefreshLayout.viewTreeObserver

        // Runs on every layout pass of the window, so the work below is gated on a change in
        // keyboard height.
        viewTreeObserver.addOnGlobalLayoutListener {

            val r = Rect()
            findViewById<RelativeLayout>(R.id.bodyLayout).getWindowVisibleDisplayFrame(r)
            val statusBarH = getStatusBarHeight()//状态栏高度
            val screenH = findViewById<RelativeLayout>(R.id.bodyLayout).rootView.height
            // r.top is forced to the status bar height so the visible-height calculation is the
            // same with or without an immersive status bar.
            if (r.top != statusBarH) {
                //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                r.top = statusBarH
            }
            // The window height not covered by the visible frame is taken as the keyboard height.
            val keyboardH = screenH - (r.bottom - r.top)
            if (keyboardH == currentKeyboardH) {//有变化时才处理
                return@addOnGlobalLayoutListener
            }

            currentKeyboardH = keyboardH
            screenHeight = screenH//应用屏幕的高度
            editTextBodyHeight = findViewById<LinearLayout>(R.id.editTextBodyLl).height

            // Heights under 150 px count as "keyboard closed": the bar is hidden and commentConfig
            // is cleared.
            if (keyboardH < 150) {//说明是隐藏键盘的情况
                updateEditTextBodyVisible(View.GONE, null)
                return@addOnGlobalLayoutListener
            }
            //偏移listview
            if (commentConfig != null) {
                // The +1 converts the data index to the adapter position.
                layoutManager.scrollToPositionWithOffset(commentConfig!!.circlePositon + 1, getListviewOffset(commentConfig))
            }
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    private fun getStatusBarHeight(): Int {
        // Falls back to 0 when the platform dimen cannot be found.
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
}
