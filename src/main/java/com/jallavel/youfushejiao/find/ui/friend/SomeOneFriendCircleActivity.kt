/*
 * Shows one user's friend-circle feed in a paged SuperRecyclerView and lets the viewer like,
 * comment on, reply to, delete and report posts. Actions arrive as SomeFriendCircleEvent objects
 * on the EventBus. Each ViewModel call takes a callback that patches the adapter's list in place
 * and notifies it, so the feed is not reloaded. Paging runs through mViewModel.page: a refresh
 * sets it to 1 and a scroll to the end adds 1. The friendCircleList observer replaces the list on
 * page 1 and appends on any other page. A global layout listener measures the keyboard and scrolls
 * the chosen post so it sits just above the comment box, using the height fields shared with the
 * measuring helpers.
 */
package com.jallavel.youfushejiao.find.ui.friend

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.malinskiy.superrecyclerview.OnMoreListener
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ToastUtils
import cn.pedant.SweetAlert.SweetAlertDialog
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.SomeOneCircleAdapter
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend.FriendsCommentListBean
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend.FriendsFabulousBean
import com.jallavel.youfushejiao.find.mvp.CommonUtils
import com.jallavel.youfushejiao.find.mvp.DivItemDecoration
import com.jallavel.youfushejiao.find.mvp.SomeFriendCircleEvent
import com.jallavel.youfushejiao.find.mvp.SomeFriendCircleEvent.Type
import com.jallavel.youfushejiao.find.weight.CommentListView
import com.jallavel.youfushejiao.find.weight.TitleBar

import java.util.HashMap
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * initData reads the "userId" and "faceUrl" intent extras with !!, so starting this screen without
 * either extra throws.
 */
@Route(path = "/find/SomeOneFriendCircleActivity")
class SomeOneFriendCircleActivity :  BaseActivity<SomeOneFriendCircleViewModel>() {



    override fun getLayoutID() = R.layout.activity_friend_circledemo

    /**
     * Stays null until the end of initData, and every use goes through !!, so any callback that
     * runs before then throws.
     */
    private var circleAdapter: SomeOneCircleAdapter? = null
    /**
     * Set in initData. The measuring and scrolling code reads visible children and scroll
     * positions through it.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Id of the user whose feed is shown. It is read from the "userId" extra and reused when
     * request code 333 reloads the feed.
     */
    lateinit var useridss:String

    /**
     * The event the comment box currently serves. onMessageEvent sets it, and
     * updateEditTextBodyVisible overwrites it, so hiding the box with null clears it.
     */
    private var commentConfig: SomeFriendCircleEvent? = null
    /**
     * 屏幕高度
     */
    private var screenHeight = 0
    /**
     * 编辑框的高度
     */
    private var editTextBodyHeight = 0
    /**
     * 当前操作的动态Item的高度
     */
    private var selectCircleItemH = 0
    /**
     * 当前操作的评论Item距离所属动态Item底部的距离
     */
    private var selectCommentItemOffset = 0
    /**
     * 当前软键盘的高度
     */
    private var currentKeyboardH = 0





    override fun initViews() {

    }
    /**
     * Chooses the action by intType: 1 asks before deleting, 2 likes or unlikes, 3 opens the
     * comment box and 4 opens the report dialog. Other values only store the event as
     * commentConfig.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SomeFriendCircleEvent) {
        this.commentConfig = event
        if(event.intType==1){

            // Only the confirm button calls the ViewModel. The delete callback passes the deleted
            // id to delSuceess, which removes the matching row.
            SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("是否删除此条朋友圈？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .setConfirmClickListener { sweetAlertDialog ->
                    mViewModel.CircleOFriendsdeleteById(event.circleId){
                            delSuceess(it)
                    }
                    // The dialog closes right away without waiting for the delete result.
                    sweetAlertDialog!!.dismiss()
                }
                .showCancelButton(true)
                .setCancelClickListener { sweetAlertDialog ->
                    sweetAlertDialog!!.cancel()
                }
                .show()
        }else if(event.intType==2){
            // isFav picks the call. Both callbacks receive the post's data index, which then adds
            // or removes the current user's like.
            if(event.isFav){
                mViewModel.fabulous(event.circlePositon, event.circleId){
                    fouSuceess(it)
                }
            }else{
                mViewModel.cancelFabulous(event.circlePositon, event.circleId){
                    delfoucessSuceess(it)
                }
            }
        }
        else if(event.intType==3){
            LogUtils.e("onMessageEvent","onMessageEvent   "+event.intType)
            LogUtils.e("onMessageEvent","onMessageEvent   "+event.commentType)
            LogUtils.e("onMessageEvent","onMessageEvent   "+event.commontPostion)
            LogUtils.e("onMessageEvent","onMessageEvent   "+event.unameed)
            // Passing the event both shows the box and measures the selected post and comment,
            // which the keyboard listener needs for its scroll offset.
            updateEditTextBodyVisible(View.VISIBLE,event)
        }else if(event.intType==4){
            // The post's circleId is passed as the userId parameter, and the !! throws if the
            // event carries no id.
            showReportDialog(event.circleId!!)
        }

    }
    /**
     * Inflates a one-field input view. The confirm button sends the typed text with the given id
     * exactly as entered, and no emptiness check is made here.
     */
    private fun showReportDialog(userId: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.pal_item_input_report, null)
        val etReport = view.findViewById<EditText>(R.id.et_input_report)
        AlertDialog.Builder(this).apply {
            setTitle("输入举报内容")
            this.setView(view)
            setPositiveButton("确定") { dialog: DialogInterface, _ ->
                mViewModel.report(userId,etReport.text.toString())
                dialog.dismiss()
            }
            setNegativeButton("取消") { dialog: DialogInterface, _ ->
                dialog.dismiss()
            }
        }.create().show()
    }


    /**
     * Rebuilt on every addComment call, so it only ever holds the most recent request body.
     */
    var hashMap:HashMap<String, String> ?= null
    /**
     * Builds the request from fcmId (the post id), uId (the current user) and words. Reply targets
     * are added as shown below, and a successful result goes to commentsuccess.
     */
    private fun addComment(words: String, commentConfig: SomeFriendCircleEvent?)  {
        hashMap  = HashMap()
        hashMap!!["fcmId"] = commentConfig!!.circleId
        hashMap!!["uId"] = UserExt.INSTANCE.userId!!
        hashMap!!["words"] = words

        // Any type other than PUBLIC also sends fId, the id of the user being answered, and throws
        // if uided is null.
        if (commentConfig.commentType != Type.PUBLIC) {
            hashMap!!["fId"] = commentConfig.uided!!

        }
        mViewModel.insertFriendsComment(hashMap!!,commentConfig){
            commentsuccess(it)
        }

    }



    /**
     * Expects the result map to hold "words" and "cposition" and a Type under "commentType", plus
     * a String "unameed" for replies. A missing key or a wrong type throws on the casts.
     */
    fun commentsuccess(chashe:HashMap<String, Any>){
        val bean: FriendsCommentListBean
        var words:String = chashe.get("words") as String
        var cposition:Int = chashe.get("cposition") as Int

        var commentConfig1:Type = chashe.get("commentType")as Type
        // A REPLY bean also carries the replied-to user. Otherwise the comment is a plain one from
        // the current user.
        if (commentConfig1== Type.REPLY) {
            var userId:String=  chashe.get("unameed") as String
            bean = FriendsCommentListBean(UserExt.INSTANCE.userId,UserExt.INSTANCE.nickname,words,userId)
        } else {
            bean =FriendsCommentListBean(UserExt.INSTANCE.userId,UserExt.INSTANCE.nickname,words)
        }
        // cposition indexes the adapter's data list directly. Adapter positions run one higher,
        // because position 0 is the header.
        var  circleList = circleAdapter!!.datas
        (circleList[cposition] as ResGetCircleFriend).friendsCommentList.add(bean)
        // Clearing the input happens only after a successful insert, so a failed send keeps the
        // typed text.
        circleAdapter!!.notifyDataSetChanged()
        findViewById<EditText>(R.id.circleEt).setText("")

    }
    /**
     * 朋友圈点赞
     */
    fun fouSuceess(fposition:Int?){
        var  circleList = circleAdapter!!.datas
        var bean = FriendsFabulousBean(UserExt.INSTANCE.userId,UserExt.INSTANCE.nickname)
        (circleList[fposition!!] as ResGetCircleFriend).friendsFabulous.add(bean)
        circleAdapter!!.notifyDataSetChanged()
    }
    /**
     * 取消朋友圈点赞
     */
    fun delfoucessSuceess(fposition:Int?){
        var  circleList = circleAdapter!!.datas
        var mList = (circleList[fposition!!] as ResGetCircleFriend).friendsFabulous
        var itemINdex = -2
        for (k in 0 until mList!!.size){
            LogUtils.d("delfoucessSuceess","UserExt.INSTANCE.getUserId()    "+UserExt.INSTANCE.userId+"   "+mList!![k].uId)
            if(UserExt.INSTANCE.userId==mList!![k].uId){
                LogUtils.d("delfoucessSuceess","相等")
                itemINdex = k
                break
            }
        }
        LogUtils.d("delfoucessSuceess","index result    "+itemINdex)
        if(itemINdex>=0){
            mList!!.removeAt(itemINdex)
            circleAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * 刷新删除后的数据
     */
    fun delSuceess(cid:String?){
        var  circleList = circleAdapter!!.datas as LinkedList<ResGetCircleFriend>
        var itemINdex = -2
        for (k in 0 until circleList.size){
            if(cid==circleList[k].circleOFriend.id){
                itemINdex = k
                break
            }
        }
        if(itemINdex>=0){
            circleList!!.removeAt(itemINdex)
            // The +1 skips the header row. For example, data index 2 is removed from adapter
            // position 3.
            circleAdapter!!.notifyItemRemoved(itemINdex+1)
        }

    }

    /**
     * Order matters: the extras are read before anything uses them, and layoutManager is set
     * before the listeners that read it. The adapter is attached last, with the face URL already
     * stored.
     */
    override fun initData() {
        inittitlebar()
        useridss = intent.getStringExtra("userId")!!
        faceurls = intent.getStringExtra("faceUrl")!!
        TextUtils.isEmpty(faceurls)
        // The callback hands the header image URL to successimage, which stores it and redraws the
        // header row.
        mViewModel.getCircleOFriendBack(useridss){
            successimage(it)
        }

        layoutManager = LinearLayoutManager(this)
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setLayoutManager(layoutManager)

        // Requests the feed for useridss. Results come back through the friendCircleList observer
        // registered below.
        mViewModel.CircleOFriendsselectByUserId(useridss)
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).addItemDecoration(DivItemDecoration(2, true))
        // -1 equals MATCH_PARENT, so the load-more progress view spans the full width.
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).moreProgressView.layoutParams.width = -1
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo)
            .setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A refresh re-enables paging and resets the page to 1. The page observer below
                    // then replaces the list instead of appending to it.
                    hasMore = true
                    // A refresh turns paging back on and resets the page to 1, so the observer
                    // below replaces the list instead of appending to it.
                    mViewModel.page.value=1
                }
            })
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo)
            .setupMoreListener(object : OnMoreListener {
                // Waits two seconds, then either moves the page on or reports the end. If page is
                // null, ?.plus keeps it null, and the observer then appends because the value is
                // not 1.
                override fun onMoreAsked(i: Int, i1: Int, i2: Int) {
                    // 延迟2秒后加载下一页
                    Handler().postDelayed( {
                        if (hasMore) {
                            var page: Int? = mViewModel.page.value
                            mViewModel.page.value=page?.plus(1)
                        } else {
                            // 加载信息已到底部
                            ToastUtils.showShortToast("没有更多了")
                            findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).hideMoreProgress()
                        }
                    }, 2000)
                }
            }, 1)
        // While the comment box is showing, the first touch on the list only hides it. Returning
        // true consumes that touch, so it neither scrolls nor clicks.
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (findViewById<LinearLayout>(R.id.editTextBodyLl).getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null)
                    return true
                }
                return false
            }
        })
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo)
            .setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }

                // Glide image loads are paused while the list moves and resumed once it is idle,
                // which limits decoding during flings.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        Glide.with(this@SomeOneFriendCircleActivity).resumeRequests()
                    }else{
                        Glide.with(this@SomeOneFriendCircleActivity).pauseRequests()
                    }
                }
            })
        // Null or empty results end paging (hasMore = false) and stop both spinners. On page 1 the
        // data replaces the list; on any other page it is appended, so page 3 with 10 posts adds
        // 10 rows.
        observed(mViewModel.friendCircleList){
            val page = mViewModel.page.getValue()
            if(it == null || it!!.size==0){
                hasMore = false
                findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setRefreshing(false)
                findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).hideMoreProgress()
                circleAdapter!!.notifyDataSetChanged()
            }else{
                if(page != null && page!! == 1){
                    findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setRefreshing(false)
                    circleAdapter!!.setDatas(it)
                }else{
                    circleAdapter!!.getDatas().addAll(it)
                }
                circleAdapter!!.notifyDataSetChanged()
            }
        }

        // Sends the trimmed text for the current commentConfig, then hides the box. Hiding passes
        // null, so addComment must run first while the target is still set.
        findViewById<ImageView>(R.id.sendIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val text = findViewById<EditText>(R.id.circleEt).getText().toString()
                val s = text.trim()
                val contentStr = s
                if (TextUtils.isEmpty(contentStr)) {
                    Toast.makeText(this@SomeOneFriendCircleActivity, "评论内容不能为空...", Toast.LENGTH_SHORT).show()
                    return
                }
                addComment(contentStr, commentConfig)
                updateEditTextBodyVisible(View.GONE, null)
            }
        })
        // The adapter gets the face URL from the "faceUrl" extra when it is created.
        circleAdapter = SomeOneCircleAdapter(this, faceurls)
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setAdapter(circleAdapter)
        setViewTreeObserver()
    }

    /**
     * Stores the URL in the shared companion field and redraws adapter position 0, the header.
     */
    fun successimage(iamgeulr: String) {
        faceurls = iamgeulr
        circleAdapter!!.notifyItemChanged(0)
    }

    private fun inittitlebar() {
        findViewById<TitleBar>(R.id.main_title_bar).setTitle("朋友圈")
        findViewById<TitleBar>(R.id.main_title_bar).setTitleColor(getResources().getColor(R.color.black))
        findViewById<TitleBar>(R.id.main_title_bar).setBackgroundColor(getResources().getColor(R.color.white))
        findViewById<TitleBar>(R.id.main_title_bar).setLeftImageResource(R.drawable.icon_back_arrow)
        findViewById<TitleBar>(R.id.main_title_bar).setLeftClickListener { onBackPressed() }
    }
    /**
     * Shared by every instance of this screen. It is set in initData, and reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    companion object{
        lateinit var faceurls:String
    }


    /**
     * Acts only on RESULT_OK. Request code 333 reloads this user's feed, and request code 188 is
     * read as a PictureSelector result whose first image is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("onActivityResult","requestCode    --   "+requestCode+"  resultCode   "+resultCode)
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                333 -> {
                    LogUtils.d("onActivityResult","onActivityResult    --   ")
                    mViewModel.CircleOFriendsselectByUserId(useridss)
                }
                188 -> {
                    // 图片选择结果回调
                    val mImgLists = PictureSelector.obtainMultipleResult(data)

                    // androidQToPath 为空时使用 path
                    var path: String
                    // Only the first selected image is used, and an empty selection would throw
                    // here. androidQToPath is used when it is set; otherwise path is used.
                    if (mImgLists[0].androidQToPath.isNullOrEmpty()){
                        path = mImgLists[0].path
                    }else{
                        path = mImgLists[0].androidQToPath
                    }
                    mViewModel.uploadImageBack(path){
                       changeSuccess()
                    }

                }
            }
        }
    }

    /**
     * Redraws the header row after an image upload succeeds.
     */
    private fun changeSuccess() {
        circleAdapter!!.notifyItemChanged(0)
    }


    /**
     * 显示或隐藏文字评论框
     *
     * @param visibility
     * @param commentCo
     */
    public fun updateEditTextBodyVisible(visibility: Int, commentCo: SomeFriendCircleEvent?) {
        // The new config replaces the old one even when it is null. In that case the measuring
        // step returns at once and no comment target remains.
        this.commentConfig = commentCo
        findViewById<LinearLayout>(R.id.editTextBodyLl).setVisibility(visibility)
        measureCircleItemHighAndCommentItemOffset(commentConfig)
        Log.e("setVisibility","updateEditTextBodyVisible"+visibility)
        if (View.VISIBLE == visibility) {
            findViewById<EditText>(R.id.circleEt).requestFocus()
            //弹出键盘
            findViewById<EditText>(R.id.circleEt).postDelayed({
                CommonUtils.showSoftInput(
                    findViewById<LinearLayout>(R.id.editTextBodyLl).getContext(),
                    findViewById<EditText>(R.id.circleEt)
                )
            }, 200)
        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(findViewById<LinearLayout>(R.id.editTextBodyLl).getContext(), findViewById<EditText>(R.id.circleEt))
        }
    }

    /***
     * 测量偏移量
     *
     * @param commentConfig
     * @return
     */
    private fun getListviewOffset(commentConfig: SomeFriendCircleEvent?): Int {
        // Finds the top offset that places the selected post's bottom just above the comment box.
        // For example, 2000 − 600 (item) − 800 (keyboard) − 100 (box) − 150 (title) gives 350, and
        // the parts add back to 2000. A reply adds the comment's distance from the item bottom, so
        // with 120 the offset becomes 470.
        if (commentConfig == null) return 0
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headerview除外。
        var listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - findViewById<TitleBar>(R.id.main_title_bar).getHeight()
        if (commentConfig.commentType == Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset+selectCommentItemOffset
        }
        return listviewOffset
    }

    /**
     * 测量选中动态的高度及评论Item的偏移
     *
     * @return
     */
    private fun measureCircleItemHighAndCommentItemOffset(commentConfig: SomeFriendCircleEvent?) {
        // Children are indexed among visible rows, and adapter position = circlePositon + 1
        // because of the header. For example, circlePositon 4 with first visible position 3 gives
        // child 2. If the post is off screen, the !! throws.
        if (commentConfig == null) return
        val firstPosition = layoutManager!!.findFirstVisibleItemPosition()
        val selectCircleItem = layoutManager!!.getChildAt(commentConfig.circlePositon + 1 - firstPosition)!!

        LogUtils.e("getChildAt", "selectCircleItem    ${selectCircleItem == null}")

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem!!.height
        }
        if (commentConfig.commentType == Type.REPLY) {
            //回复评论的情况
            val commentLv = selectCircleItem!!.findViewById<View>(R.id.commentList) as CommentListView
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                val selectCommentItem = commentLv.getChildAt(commentConfig.commontPostion)
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0
                    var p: View = selectCommentItem!!
                    // Walks from the comment view up through its parents to the post row, adding
                    // each parent's height minus the child's bottom. For example, bottom 80 in a
                    // 200-high list adds 120, then bottom 500 in a 560-high item adds 60, for 180
                    // in total.
                    do {
                        val bottom = p.bottom
                        p = p.parent as View
                        if (p != null) {
                            selectCommentItemOffset += p.height - bottom
                        }
                    } while (p != null && p !== selectCircleItem)
                }
            }
        }

    }

    /**
     * 设置键盘监听事件
     */
    private fun setViewTreeObserver() {

        // Runs on every layout pass of bodyLayout and reacts only when the measured keyboard
        // height changes.
        val bodyLayout = findViewById<RelativeLayout>(R.id.bodyLayout)
        bodyLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val r = Rect()
                    //获取当前界面可视部分
                    findViewById<RelativeLayout>(R.id.bodyLayout).getWindowVisibleDisplayFrame(r)
                    //获取屏幕的高度
                    val statusBarHeight = getStatusBarHeight()
                    val screenHeight = findViewById<RelativeLayout>(R.id.bodyLayout).getRootView().getHeight()

                    // Forcing r.top to the status bar height keeps the visible-height calculation
                    // the same with and without an immersive status bar.
                    if (r.top != statusBarHeight) {
                        //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                        r.top = statusBarHeight
                    }
                    //计算键盘高度
                    val keyboardHeight = screenHeight - (r.bottom - r.top)

                    if (keyboardHeight == currentKeyboardH) {
                        //有变化时才处理，否则会陷入死循环
                        return
                    }

                    // The root height and box height are captured here, and getListviewOffset
                    // reads them later.
                    currentKeyboardH = keyboardHeight
                    this@SomeOneFriendCircleActivity.screenHeight = screenHeight
                    editTextBodyHeight = findViewById<LinearLayout>(R.id.editTextBodyLl).getHeight()

                    // A height under 150 px counts as the keyboard being closed. That hides the
                    // box, which also clears commentConfig, so no scroll follows.
                    if (keyboardHeight < 150) {
                        //说明是隐藏键盘的情况
                        updateEditTextBodyVisible(View.GONE, null)
                        return
                    }

                    //偏移listview
                    if (commentConfig != null) {
                        // Scrolls the post's adapter row (data index + 1) to the offset that lines
                        // it up just above the comment box.
                        layoutManager!!.scrollToPositionWithOffset(commentConfig!!.circlePositon + 1, getListviewOffset(commentConfig))
                    }
                }


            })


    }
    /**
     * 获取状态栏高度
     *
     * @return
     */
    private fun getStatusBarHeight(): Int {
        // Looks up the platform's status_bar_height dimension by name and returns 0 if the lookup
        // finds nothing.
        var result = 0
        val resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = this.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
    /**
     * Set to false by the first empty page. A refresh sets it back to true.
     */
    var hasMore = true
    //true 表示还有更多数据 false 没有更多数据
}
