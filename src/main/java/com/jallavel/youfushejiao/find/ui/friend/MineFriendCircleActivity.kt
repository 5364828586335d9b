/*
 * Shows a paged list of circle posts that the user can refresh, delete, like or unlike, comment on
 * or reply to, add to through a publish screen, and give a new header image. Main-thread bus
 * events reach onMessageEvent, which picks a view-model call by intType and passes a callback that
 * edits the adapter's in-memory rows and notifies the list rather than reloading it. Paging works
 * by writing mViewModel.page, and the friendCircleList observer replaces the rows on page 1,
 * appends them on later pages and clears hasMore on an empty result. A global layout listener
 * measures the keyboard and, with the row heights recorded when the comment bar opens, scrolls the
 * tapped post to sit just above the bar. The list has a header row, so adapter position is the
 * data index plus one.
 */
package com.jallavel.youfushejiao.find.ui.friend

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.weight.GlideEngine
import cn.pedant.SweetAlert.SweetAlertDialog
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.MineCircleDemoGithubAdapter
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend
import com.jallavel.youfushejiao.find.mvp.CommonUtils
import com.jallavel.youfushejiao.find.mvp.DivItemDecoration
import com.jallavel.youfushejiao.find.mvp.MineFriendCircleEvent
import com.jallavel.youfushejiao.find.weight.CommentListView
import com.jallavel.youfushejiao.find.weight.TitleBar

import java.util.HashMap
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/find/MineFriendCircleActivity")
class MineFriendCircleActivity : BaseActivity<MineFriendCircleViewModel>(), MineCircleDemoGithubAdapter.onClickHeadImage {

    /**
     * Keyboard height in pixels from the last layout pass; onGlobalLayout acts only when a newly
     * computed height differs from this value.
     */
    private var currentKeyboardH: Int = 0
    /**
     * Root view height stored by the layout listener; getListviewOffset starts its subtraction
     * from it.
     */
    private  var screenHeight :Int=0;
    private var editTextBodyHeight: Int = 0
    /**
     * Height of the tapped post's row, set by measureCircleItemHighAndCommentItemOffset; it keeps
     * its old value when no new measurement is made.
     */
    private var selectCircleItemH: Int = 0
    /**
     * For replies, the space below the tapped comment up to the bottom of its post row, added to
     * the scroll offset so the comment, not the row's bottom, meets the bar.
     */
    private var selectCommentItemOffset: Int = 0
    /**
     * Assigned at the start of initData, before the listeners that read it are registered.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Current comment target. The send button and the layout listener read it, and hiding the bar
     * sets it to null.
     */
    private var commentConfig: MineFriendCircleEvent? = null
    private var circleAdapter: MineCircleDemoGithubAdapter? = null
    override fun getLayoutID(): Int {
        return R.layout.activity_friend_circledemo
    }

    /**
     * 绑定评论参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(commentTo: MineFriendCircleEvent) {
        // intType 1 asks for confirmation and then deletes by circleId, 2 likes or unlikes
        // depending on isFav, and 3 opens the comment bar; any other value only stores the event
        // as the current target.
        commentConfig = commentTo
        if (commentTo.intType == 1) {
//            悬浮框删除
            SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("是否删除此条朋友圈？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .showCancelButton(true)
                .setConfirmClickListener(SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                    mViewModel.CircleOFriendsdeleteById(commentTo.circleId, ::delSuceess)
                    // The dialog closes as soon as the delete starts; the row leaves the list
                    // later, when the view model calls delSuceess with the id.
                    sweetAlertDialog.dismiss()
                })
                .setCancelClickListener(SweetAlertDialog.OnSweetClickListener { sweetAlertDialog -> sweetAlertDialog.cancel() })
                .show()

        } else if (commentTo.intType == 2) {
            //悬浮框，点赞、取消
            if (commentTo.isFav) {//点赞
                // circlePositon is passed through so the callback can find the row to update
                // without a reload.
                mViewModel.fabulous(commentTo.circlePositon, commentTo.circleId, ::fouSuceess)
            } else {
                mViewModel.cancelFabulous(commentTo.circlePositon, commentTo.circleId, ::delfoucessSuceess)
            }

        } else if (commentTo.intType == 3) {
            //评论,弹出
            LogUtils.e("onMessageEvent", "onMessageEvent   " + commentTo.intType)
            LogUtils.e("onMessageEvent", "onMessageEvent   " + commentTo.commentType)
            LogUtils.e("onMessageEvent", "onMessageEvent   " + commentTo.commontPostion)
            LogUtils.e("onMessageEvent", "onMessageEvent   " + commentTo.unameed)
            // Opening the bar also measures the row and comment heights for this target, which the
            // keyboard listener later uses to scroll.
            updateEditTextBodyVisible(View.VISIBLE, commentTo)
        }

    }

    /**
     * Request body, rebuilt on every send, so it holds only the latest comment.
     */
    var hashMap: HashMap<String, String>? = null
    /**
     * fcmId, uId and words are always sent; fId, the uided of the person being answered, is added
     * only when the type is not PUBLIC. A null target or user id throws.
     */
    private fun addComment(content: String, commentConfig: MineFriendCircleEvent?) {
        hashMap = HashMap<String, String>()
        hashMap!!.apply {
            put("fcmId", commentConfig!!.circleId)
            put("uId", UserExt.INSTANCE.userId!!)
            put("words", content)
            if (commentConfig.commentType != MineFriendCircleEvent.Type.PUBLIC) {
                put("fId", commentConfig.uided!!)
            }
        }
        // commentsuccess reads words, cposition, commentType and unameed from the map it gets
        // back, so the view model has to supply those keys.
        mViewModel.insertFriendsComment(hashMap!!, commentConfig!!, ::commentsuccess)
    }

    /**
     * Builds the new comment from the current user's id and nickname instead of refetching; a
     * REPLY also records the replied-to name. cposition is a data index, not an adapter position.
     */
    fun commentsuccess(chashe: HashMap<String, Any>) {
        val commentConfig = chashe["words"] as String
        val cposition = chashe["cposition"] as Int
        val commentType = chashe["commentType"] as MineFriendCircleEvent.Type
        val friendsCommentListBean: ResGetCircleFriend.FriendsCommentListBean
        if (commentType == MineFriendCircleEvent.Type.REPLY) {
            val unameed = chashe["unameed"] as String
            friendsCommentListBean = ResGetCircleFriend.FriendsCommentListBean(UserExt.INSTANCE.userId,
                UserExt.INSTANCE.nickname, commentConfig, unameed)
        } else {
            //添加评论
            friendsCommentListBean = ResGetCircleFriend.FriendsCommentListBean(UserExt.INSTANCE.userId,
                UserExt.INSTANCE.nickname, commentConfig)
        }
        val friend =
            circleAdapter!!.datas[cposition] as ResGetCircleFriend
        friend.friendsCommentList.add(friendsCommentListBean)
        circleAdapter!!.notifyDataSetChanged()
        // The input is cleared only after the comment has been added to its row.
        findViewById<EditText>(R.id.circleEt).setText("")
    }

    /**
     * Appends a like for the current user to the post at data index fposition and rebinds the
     * whole list.
     */
    fun fouSuceess(fposition: Int?) {
        val datas = circleAdapter!!.datas
        val friend =
            datas[fposition!!] as ResGetCircleFriend
        val friendsCommentListBean =
            ResGetCircleFriend.FriendsFabulousBean(UserExt.INSTANCE.userId, UserExt.INSTANCE.nickname)
        friend.friendsFabulous.add(friendsCommentListBean)
        circleAdapter!!.notifyDataSetChanged()
    }

    /**
     * A non-empty page 1 sets this to true and any empty or null result sets it to false; the
     * load-more listener checks it before asking for another page.
     */
    var hasMore: Boolean = true

    /**
     * Removes the first like whose uId matches the current user. -2 marks no match and leaves the
     * list unchanged; with likes [A, me, B] it finds index 1 and removes only that entry.
     */
    fun delfoucessSuceess(fposition: Int?) {
        val datas = circleAdapter!!.datas
        val friend =
            datas[fposition!!] as ResGetCircleFriend
        val friendsFabulousBean = friend.friendsFabulous
        var resultIndex = -2
        val p = 0 until friendsFabulousBean.size
        for (index in p) {
            LogUtils.d("delfoucessSuceess", "UserExt.INSTANCE.getUserId()    " + UserExt.INSTANCE.userId + "   " + friendsFabulousBean[index].uId)
            if (UserExt.INSTANCE.userId == friendsFabulousBean[index].uId) {
                LogUtils.d("delfoucessSuceess", "相等")
                resultIndex = index
                break
            }
        }
        LogUtils.d("delfoucessSuceess", "index result    $resultIndex")

        if (resultIndex >= 0) {
            friendsFabulousBean.removeAt(resultIndex)
            circleAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Finds the post by id rather than by position. The adapter data has to be a LinkedList of
     * ResGetCircleFriend for this cast to succeed.
     */
    fun delSuceess(cid: String?) {
        LogUtils.d("delSuceess", "delSuceess  删除 成功$cid")
        val datas = circleAdapter!!.datas as LinkedList<ResGetCircleFriend>
        var resultIndex = -2

        for (i in datas.indices) {
            if (cid == datas[i].circleOFriend.id) {
                resultIndex = i
                break
            }
        }

        LogUtils.d("delSuceess", "delSuceess  删除 成功$resultIndex")
        if (resultIndex >= 0) {
            datas.removeAt(resultIndex)
            // 列表带头部，位置需加1
            circleAdapter!!.notifyItemRemoved(resultIndex + 1)
        }
    }


    /**
     * Sets the layout manager, starts the first load, wires refresh, load-more, touch, scroll and
     * observer listeners, and only then creates and attaches the adapter and the keyboard
     * listener.
     */
    override fun initData() {
        inittitlebar()
        layoutManager = LinearLayoutManager(this)
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setLayoutManager(layoutManager)
        //获取朋友圈
        mViewModel.getCircleFriends()
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).addItemDecoration(DivItemDecoration(2, true))
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).moreProgressView.layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT //用以加载更多使用到的视图
        // Refresh only sets page back to 1; the observer's page-1 branch then replaces the rows
        // and stops the spinner.
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setRefreshListener(SwipeRefreshLayout.OnRefreshListener { mViewModel.page.value = 1 })
        // Load-more fires with a threshold of 1 item and waits 2000 ms. It then either increments
        // page or, once hasMore is false, shows a toast and hides the spinner. A null page stays
        // null after plus(1).
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setupMoreListener({ numberOfItems, numberBeforeMore, currentItemPos ->
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (hasMore) {
                        mViewModel.page.value = mViewModel.page.value?.plus(1)
                    } else {
                        ToastUtils.showShortToast("没有更多了")
                        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).hideMoreProgress()
                    }
                }
            }, 2000)

        }, 1)

        // While the comment bar is open, a touch on the list hides it and is consumed, so the tap
        // does not reach a row.
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setOnTouchListener({ v, event ->
            if (findViewById<LinearLayout>(R.id.editTextBodyLl).visibility == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE, null)
                return@setOnTouchListener true
            }
            false
        })
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // Glide requests pause while the list moves and resume when it is idle.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //只在图片滑动停止时Load图片
                    Glide.with(this@MineFriendCircleActivity).resumeRequests()
                } else {
                    //禁止Glide加载图片
                    Glide.with(this@MineFriendCircleActivity).pauseRequests()
                }
            }
        })

        //设置监听事件
        observed(mViewModel.friendCircleList) {
            val page = mViewModel.page.value
            if (it != null && it.size != 0) {
                // Page 1 replaces the adapter data and an empty or null result ends paging.
                // A non-empty page 1 sets hasMore back to true.
                if (page != null && page == 1) {
                    hasMore = true
                    findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setRefreshing(false)
                    circleAdapter!!.datas = it
                } else {
                    // Later pages are appended; 10 rows plus a page of 10 gives 20 rows, all
                    // rebound by notifyDataSetChanged.
                    circleAdapter!!.datas.addAll(it)
                }
                circleAdapter!!.notifyDataSetChanged()

            } else {
                // On any page an empty or null result stops the refresh spinner, and clearing
                // hasMore makes the next load-more show the toast instead of requesting.
                findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setRefreshing(false)
                hasMore = false
                circleAdapter!!.notifyDataSetChanged()
            }

        }

        findViewById<ImageView>(R.id.sendIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The text is trimmed first, so input made only of spaces is rejected as empty.
                val content = findViewById<EditText>(R.id.circleEt).text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this@MineFriendCircleActivity, "评论内容不能为空...", Toast.LENGTH_SHORT).show()
                    return
                }
                addComment(content, commentConfig)
                // The bar closes before the request returns, which clears commentConfig;
                // addComment already holds the target as its own parameter.
                updateEditTextBodyVisible(View.GONE,null)

            }
        })
        circleAdapter = MineCircleDemoGithubAdapter(this, this)
        findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).adapter = circleAdapter
        setViewTreeObserver()
    }

    /**
     * The publish action starts with request code 333, and onActivityResult reloads the feed when
     * that screen returns RESULT_OK.
     */
    private fun inittitlebar() {
        findViewById<TitleBar>(R.id.main_title_bar).setTitle("朋友圈")
        findViewById<TitleBar>(R.id.main_title_bar).setTitleColor(resources.getColor(R.color.black))
        findViewById<TitleBar>(R.id.main_title_bar).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<TitleBar>(R.id.main_title_bar).addAction(object : TitleBar.ImageAction(com.jallavel.youfushejiao.find.R.drawable.img_publish_circle) {

            override fun performAction(view: View?) {
                val intent = Intent(this@MineFriendCircleActivity, PublishFriendCircleActivity::class.java)
                startActivityForResult(intent, 333)
            }
        })
        findViewById<TitleBar>(R.id.main_title_bar).setLeftImageResource(R.drawable.icon_back_arrow)

        findViewById<TitleBar>(R.id.main_title_bar).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Opens the gallery for one compressed image; the result comes back under request code 188.
     */
    override fun clickHeadImage() {
        //选择图片上传
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(1)// 最大图片选择数量 int
            .compress(true)// 是否压缩 true or false
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .forResult(188)

    }


    /**
     * Only RESULT_OK results are handled; cancelled or failed returns change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("onActivityResult", "requestCode    --   $requestCode  resultCode   $resultCode")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> //图片选择结果回调
                {
                    // Only the first selected item is used. It takes compressPath when compressed
                    // and path otherwise, and an uncompressed item with a non-empty androidQToPath
                    // uses that path instead.
                    var localMedia = PictureSelector.obtainMultipleResult(data)
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    var realPath: String
                    if(localMedia[0].isCompressed){
                        realPath=localMedia[0].compressPath
                    }else{
                        realPath=localMedia[0].path
                    }
                    var androidQToPath = localMedia[0].androidQToPath
                    if (androidQToPath == null || androidQToPath.isEmpty()) {
                        localMedia[0].path
                    } else if (!localMedia[0].isCompressed) {
                        realPath = localMedia[0].androidQToPath
                    }
                    // After the upload, changeSuccess redraws adapter position 0, the header row.
                    mViewModel.uploadImageBack(realPath, ::changeSuccess)
                }
                333 -> {

                    LogUtils.d("onActivityResult", "onActivityResult    --   ")
                    // After publishing, the feed is requested again so the new post appears.
                    mViewModel.getCircleFriends()
                }
            }
        }
    }

    private fun changeSuccess() {
        circleAdapter!!.notifyItemChanged(0)
    }

    /**
     * 显示或隐藏底部对话框
     *
     * @param visibility
     * @param commentCo
     */
    fun updateEditTextBodyVisible(visibility: Int, commentCo: MineFriendCircleEvent?) {
        // The target is overwritten, so hiding with null clears it, and the measuring below does
        // nothing when it is null.
        commentConfig = commentCo
        findViewById<LinearLayout>(R.id.editTextBodyLl).visibility = visibility
        measureCircleItemHighAndCommentItemOffset(commentConfig)
        Log.e("setVisibility", "updateEditTextBodyVisible" + visibility)
        if (View.VISIBLE == visibility) {

            findViewById<EditText>(R.id.circleEt).requestFocus()
            //弹出键盘
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    CommonUtils.showSoftInput(findViewById<LinearLayout>(R.id.editTextBodyLl).context,
                            findViewById<EditText>(R.id.circleEt))
                }
            }, 200)
        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(findViewById<LinearLayout>(R.id.editTextBodyLl).context,
                    findViewById<EditText>(R.id.circleEt))
        }

    }

    /**
     * Gives the distance from the list top at which the tapped row must start for its bottom to
     * meet the bar. With screen 1920, row 400, keyboard 800, bar 120 and title 150 the result is
     * 450; a reply whose comment offset is 60 gives 510. A null target gives 0.
     */
    private fun getListviewOffset(commentConfig: MineFriendCircleEvent?): Int {

        if (commentConfig == null) return 0

        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        var listviewOffset = screenHeight - selectCircleItemH -
                currentKeyboardH - editTextBodyHeight -
                findViewById<TitleBar>(R.id.main_title_bar).height
        if (commentConfig.commentType === MineFriendCircleEvent.Type.REPLY) {
            //回复评论的情况
            listviewOffset += selectCommentItemOffset
        }
        return listviewOffset
    }

    /**
     * Finds the tapped row among the laid-out children at data position + 1 (header) − first
     * visible position; post 5 with position 3 first visible is child 3. The row has to be laid
     * out on screen.
     */
    private fun measureCircleItemHighAndCommentItemOffset(commentConfig: MineFriendCircleEvent?) {
        if (commentConfig == null) return
        //测量点击的评论所在的整个动态item高度
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val friendItem = layoutManager.getChildAt(commentConfig.circlePositon + 1-firstVisibleItemPosition)!!
        LogUtils.e("getChildAt", "selectCircleItem    " + (friendItem == null))

        if (friendItem != null) {
            selectCircleItemH = friendItem.height
        }
        if (commentConfig.commentType === MineFriendCircleEvent.Type.REPLY) {
            val commentLv = friendItem.findViewById<View>(R.id.commentList) as CommentListView
            //获取评论item的view
            if (commentLv != null) {
                val selectCommentItem = commentLv.getChildAt(commentConfig.commontPostion)
                if (selectCommentItem != null) {
                    var parentView: View = selectCommentItem
                    selectCommentItemOffset = 0

                    // 对于所要回复的评论的子孙view（只会属于发表评论或回复的view），需要把这些view的高度度累积
                    do {
                        val subItemHeight = parentView.bottom
                        parentView = parentView.parent as View
                        if (parentView != null) {
                            selectCommentItemOffset += parentView.height - subItemHeight
                        }
                    } while (parentView != null && parentView !== friendItem)
                }
            }
        }
    }

    /**
     * 测量EditText控件的出现与消失
     *
     * 以键盘高度是否大于固定高度用来判断当前键盘的状态
     */
    private fun setViewTreeObserver() {
        // The listener runs on every layout pass of bodyLayout for the life of the activity.
        val swipeRefreshLayoutStatusLayout = findViewById<RelativeLayout>(R.id.bodyLayout)
        swipeRefreshLayoutStatusLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var rect = Rect()
                findViewById<RelativeLayout>(R.id.bodyLayout).getWindowVisibleDisplayFrame(rect)

                val statusBarH = getStatusBarHeight()//状态栏高度
                val screenH = findViewById<RelativeLayout>(R.id.bodyLayout).rootView.height
                // The top is forced to the status bar height so the keyboard height comes out the
                // same with or without an immersive status bar.
                if (rect.top != statusBarH) {
                    //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    rect.top = statusBarH
                }
                // With root 1920 and a visible frame from 24 to 1100 the keyboard height is 1920 −
                // 1076 = 844.
                val keyboardH = screenH - (rect.bottom - rect.top)
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return
                }

                // Stored before the hide check below, so one keyboard close hides the bar only
                // once.
                currentKeyboardH = keyboardH

                screenHeight = screenH//应用屏幕的高度
                editTextBodyHeight = findViewById<LinearLayout>(R.id.editTextBodyLl).height

                // Below 150 pixels counts as no keyboard; hiding also clears the target, so no
                // scroll follows.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null)
                    return
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Scrolls to adapter position data index + 1 so the tapped row lands just
                    // above the comment bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig!!.circlePositon + 1,
                        getListviewOffset(commentConfig))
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
        // Reads the platform status_bar_height dimension and returns 0 when the resource is not
        // found.
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Setup is done in initData; this override does nothing.
     */
    override fun initViews() {

    }

}
