/*
 * Shows a paged feed of circle posts in a SuperRecyclerView and keeps it in step with the view
 * model. Adapter actions arrive as FriendCircleEvent objects over EventBus. Each is routed to a
 * view model call whose callback edits the adapter's data in place and rebinds the list, so no
 * reload is needed. Paging works through mViewModel.page: refresh sets it to 1 and load-more
 * increments it, and the observer on friendCircleList either replaces or appends. A comment bar
 * opens and closes the soft keyboard, and a global layout listener measures the keyboard height to
 * scroll the chosen post just above the bar.
 */
package com.jallavel.youfushejiao.find.ui.friend

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.malinskiy.superrecyclerview.OnMoreListener
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.LogUtils
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.weight.GlideEngine
import cn.pedant.SweetAlert.SweetAlertDialog
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.CircleDemoGithubAdapter
import com.jallavel.youfushejiao.find.http.model.ResGetCircleFriend
import com.jallavel.youfushejiao.find.mvp.CommonUtils
import com.jallavel.youfushejiao.find.mvp.DivItemDecoration
import com.jallavel.youfushejiao.find.mvp.FriendCircleEvent
import com.jallavel.youfushejiao.find.weight.CommentListView
import com.jallavel.youfushejiao.find.weight.TitleBar

import java.util.HashMap
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_friend_circledemo.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements onClickHeadImage so the adapter can open the gallery picker for the header image.
 */
class FriendCircleActivity : BaseActivity<FriendCircleViewModel>(), CircleDemoGithubAdapter.onClickHeadImage {

    /**
     * Left empty; all setup runs in initData.
     */
    override fun initViews() {

    }


    override fun getLayoutID(): Int {
        return R.layout.activity_friend_circledemo
    }


    /**
     * 处理各种事件：删除，喜欢，评论，举报等
     *
     * @param commenConfig
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(commenConfig: FriendCircleEvent) {

        // Stored before branching, so the send button and the layout listener later read the event
        // that opened the comment bar.
        this.commentConfig = commenConfig
        // intType picks the action: 1 delete after confirmation, 2 like or unlike by isFav, 3 open
        // the comment bar, 4 report; any other value does nothing beyond storing the event.
        if (commenConfig.intType == 1) {
            //删除
            SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("是否删除此条朋友圈？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .setConfirmClickListener(object :SweetAlertDialog.OnSweetClickListener{
                    override fun onClick(sweetAlertDialog: SweetAlertDialog?) {
                        // The dialog closes right after the request is made; the callback returns
                        // the deleted id, which deleteSuccess looks up in the list.
                        mViewModel.CircleOFriendsdeleteById(commenConfig.circleId!!){ id ->
                            deleteSuccess(id)
                        }
                        sweetAlertDialog!!.dismiss()
                    }
                })
                .showCancelButton(true)
                .setCancelClickListener(object : SweetAlertDialog.OnSweetClickListener{
                    override fun onClick(sweetAlertDialog: SweetAlertDialog?) {
                        sweetAlertDialog!!.cancel()
                    }
                })
                .show()
        } else if (commenConfig.intType == 2) {
            //喜欢
            if (commenConfig.isFav) {
                //喜欢
                mViewModel.fabulous(commenConfig.circlePositon!!,commenConfig.circleId!!)
                { id ->
                    favSuccess(id)
                }
            } else {
                //取消喜欢
                mViewModel.cancelFabulous(commenConfig.circlePositon!!,commenConfig.circleId!!)
                {id ->
                    delFavSuccess(id)
                }
            }
        } else if (commenConfig.intType == 3) {
            //评论或回复
            LogUtils.e("onMessageEvent", "onMessageEvent   " + commenConfig.intType)
            LogUtils.e("onMessageEvent", "onMessageEvent   " + commenConfig.commentType)
            LogUtils.e("onMessageEvent", "onMessageEvent   " + commenConfig.commontPostion)
            LogUtils.e("onMessageEvent", "onMessageEvent   " + commenConfig.unameed)
            // Opening the bar also measures the target row, which reads circlePositon and, for
            // replies, commontPostion.
            updateEditTextBodyVisible(View.VISIBLE, commenConfig)
        } else if(commenConfig.intType == 4){
            //举报
            showReportDialog(commenConfig.circleId!!)
        }
    }



    /**
     * Called with the event's circleId; the typed text is passed to report as entered, with no
     * emptiness check here.
     */
    private fun showReportDialog(userId:String) {

        // Inflated with a null root, so the layout's own root layout params are not applied; the
        // dialog sizes the view.
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.pal_item_input_report, null)
        val etReport: EditText = inflate.findViewById(R.id.et_input_report)
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("输入举报内容").setView(inflate)
        builder.setPositiveButton("确定", object :DialogInterface.OnClickListener{
            override fun onClick(p0: DialogInterface?, p1: Int) {
                mViewModel.report(userId,etReport.text.toString())
                p0?.dismiss()
            }
        })
        builder.setNegativeButton("取消", object :DialogInterface.OnClickListener{
            override fun onClick(p0: DialogInterface?, p1: Int) {
                p0?.dismiss()
            }
        })
        builder.create().show()
    }

    /**
     * 评论或回复
     *
     * @param words 评论内容
     */
    private var hashMap:HashMap<String,String>?=null
    /**
     * Builds the request map: fcmId is the post id, uId the current user, words the text, and fId
     * the replied-to user only when the type is not PUBLIC. The !! on commentConfig throws if no
     * event was stored before sending.
     */
    private fun addComment(words: String, commentConfig: FriendCircleEvent?) {
        hashMap= HashMap()
        hashMap!!["fcmId"] = commentConfig!!.circleId!!
        hashMap!!["uId"] = UserExt.INSTANCE.userId!!
        hashMap!!["words"] = words
        if (commentConfig.commentType != FriendCircleEvent.Type.PUBLIC) {
            hashMap!!["fId"] = commentConfig.uided!!
        }
        mViewModel.insertFriendsComment(hashMap!!,commentConfig)
        {
            commentSuccess(it)
        }
    }

    /**
     * Reads back words, cposition, commentType and, for replies, unameed from the map the view
     * model returns; a missing key or wrong type makes the cast throw. For example cposition 3
     * appends a new comment bean to datas[3], then the input text is cleared.
     */
    private fun commentSuccess(it :HashMap<String,Any>?) {
        val words = it?.get("words") as String
        val postion = it?.get("cposition") as Int
        val commentType = it?.get("commentType")as FriendCircleEvent.Type
        val bean:ResGetCircleFriend.FriendsCommentListBean
        if (commentType == FriendCircleEvent.Type.REPLY) {
            val hf = it!!.get("unameed") as String
            //回复
            bean  = ResGetCircleFriend.FriendsCommentListBean(UserExt.INSTANCE.userId, UserExt.INSTANCE.nickname,words,hf)
        } else {
            //评论
            bean  = ResGetCircleFriend.FriendsCommentListBean(UserExt.INSTANCE.userId, UserExt.INSTANCE.nickname, words)
        }
        (circleAdapter!!.datas[postion] as ResGetCircleFriend).friendsCommentList.add(bean)
        circleAdapter!!.notifyDataSetChanged()
        findViewById<EditText>(R.id.circleEt).setText("")
    }



    /**
     * 喜欢点赞
     *
     * @param position
     */
    private fun favSuccess(position: Int?) {
        // Appends the current user as a liker of the post at datas index position; the index
        // excludes the header row.
        val friend = circleAdapter!!.datas[position!!] as ResGetCircleFriend
        val bean= ResGetCircleFriend.FriendsFabulousBean(UserExt.INSTANCE.userId, UserExt.INSTANCE.nickname)
        friend.friendsFabulous.add(bean)
        circleAdapter!!.notifyDataSetChanged()
    }

    /**
     * 取消点赞
     *
     * @param position
     */
    private fun delFavSuccess(position: Int?) {
        // Finds the first like whose uId is the current user; -2 marks not found and nothing
        // changes. For likes [A, me, B] delPosition becomes 1 and that entry is removed.
        val friendsFabulous = (circleAdapter!!.datas[position!!] as ResGetCircleFriend).friendsFabulous
        var delPosition = -2
        for (i in 0 until friendsFabulous.size) {
            if (UserExt.INSTANCE.userId== friendsFabulous[i].uId) {
                delPosition = i
                break
            }
        }
        if (delPosition >= 0) {
            friendsFabulous!!.removeAt(delPosition)
            circleAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 删除成功
     *
     * @param circleId
     */
    fun deleteSuccess(circleId: String?) {
        // The cast needs the adapter's list to be a LinkedList; otherwise it throws
        // ClassCastException.
        val friends = circleAdapter!!.datas as LinkedList<ResGetCircleFriend>
        var delPosition = -2
        for (i in 0 until friends.size) {
            if (circleId == friends[i].circleOFriend!!.id) {
                delPosition = i
                break
            }
        }
        if (delPosition >= 0) {
            friends.removeAt(delPosition)
            // The adapter shows a header at row 0, so datas index 2 is adapter row 3.
            circleAdapter!!.notifyItemRemoved(delPosition + 1) //加上头部的偏移
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stays null until the end of initData, while every callback dereferences it with !!.
     */
    private var circleAdapter:CircleDemoGithubAdapter?=null
    override fun initData() {
        initTitleBar()

        // Must be assigned before any measure or scroll, since it is lateinit and read by both.
        layoutManager = LinearLayoutManager(this@FriendCircleActivity)
        rcv_friendcricle_demo.setLayoutManager(layoutManager)
        //加载数据
        mViewModel.getCircleFriends()

        rcv_friendcricle_demo.addItemDecoration(DivItemDecoration(2,true))

        val moreProgressView = rcv_friendcricle_demo.moreProgressView
        moreProgressView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        //下拉刷新
        rcv_friendcricle_demo.setRefreshListener {
            hasMore = true
            mViewModel.page.value=1
        }
        //加载更多
        rcv_friendcricle_demo.setupMoreListener(object :OnMoreListener{
            override fun onMoreAsked(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
                // After 2000 ms either moves to the next page or, once an empty page has cleared
                // hasMore, shows a toast and hides the progress row.
                Handler().postDelayed({
                    if(hasMore) {
                        mViewModel.page.value=mViewModel.page.value?.plus(1)
                    }else{
                        ToastUtils.showShortToast("没有更多了")
                        rcv_friendcricle_demo.hideMoreProgress()
                    }
                }, 2000)
            }
        },1)
        //点击列表时，若输入框正在显示，则隐藏输入框和键盘
        rcv_friendcricle_demo.setOnTouchListener(object :View.OnTouchListener{
            // While the comment bar is visible, a touch on the list closes it and is consumed, so
            // the list does not scroll or click on that touch.
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                val editAndSend=findViewById<LinearLayout>(R.id.editTextBodyLl)
                if (editAndSend.visibility == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null)
                    return true
                }
                return false
            }
        })
        //监听 RecyclerView 滚动的状态，滑动时暂停加载图片，空闲时恢复
        rcv_friendcricle_demo.setOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image loads are paused during drag and fling and resumed once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(this@FriendCircleActivity).resumeRequests() //重新加载图片
                } else {
                    Glide.with(this@FriendCircleActivity).pauseRequests() //暂停加载图片
                }
            }
        })

        //设置观察者，等待请求返回结果,加载更多和刷新走不同的方式
        observed(mViewModel.friendCircleList){

            // A non-empty result on page 1 replaces the data and stops the refresh spinner; on a
            // later page, for example page 3 returning 10 posts, the posts are appended. A null or
            // empty result stops the spinner and clears hasMore, leaving the shown data as it is.
            if(!it.isNullOrEmpty()) {
                if(mViewModel.page.value!=1){
                    circleAdapter!!.datas.addAll(it)
                }else{
                    findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setRefreshing(false)
                    circleAdapter!!.datas = it
                }
                circleAdapter!!.notifyDataSetChanged()
            }else{
                findViewById<SuperRecyclerView>(R.id.rcv_friendcricle_demo).setRefreshing(false)
                hasMore = false
                circleAdapter!!.notifyDataSetChanged()
            }
        }

        //发送评论或回复
        findViewById<ImageView>(R.id.sendIv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val editText=findViewById<EditText>(R.id.circleEt)
                // The text is trimmed, so input of only spaces is rejected with a toast.
                val contentText: String = editText.getText().toString()
                val content = contentText.trim()
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this@FriendCircleActivity, "评论内容不能为空...", Toast.LENGTH_SHORT).show()
                    return
                }
                // Must come before hiding the bar, because updateEditTextBodyVisible with null
                // clears commentConfig.
                addComment(content, commentConfig)
                updateEditTextBodyVisible(View.GONE, null)
            }
        })

        // Unread-message count for the header, 0 when the extra is absent; it is reset when a 272
        // request returns 393.
        val intExtra = intent.getIntExtra("friendCircleNumber", 0)
        //设置 adapter
        circleAdapter = CircleDemoGithubAdapter(this@FriendCircleActivity,this@FriendCircleActivity)
        circleAdapter!!.setMessagenum(intExtra)
        rcv_friendcricle_demo.setAdapter(circleAdapter)
        // Registered last, after the adapter and layout manager exist.
        setViewTreeObserver()
    }


    /**
     * Opens the gallery for a single compressed image; the result comes back under request code
     * 188.
     */
    override fun clickHeadImage() {
         PictureSelector.create(this@FriendCircleActivity)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll() 、图片.ofImage() 、视频.ofVideo() 音频 .ofAudio()
            .maxSelectNum(1)// 最大图片选择数量
            .compress(true)// 是否压缩
            // 设置 Glide 加载图片引擎
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("onActivityResult","requestCode    --   "+requestCode+" resultCode  "+resultCode)
        // Only RESULT_OK results are handled here: 188 uploads the picked image, 333 reloads the
        // feed after publishing.
        if(resultCode== RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    // Uses the compressed file when compression ran, otherwise the original path;
                    // selectList[0] throws if nothing came back.
                    val compressPath=if(selectList[0].isCompressed)selectList[0].compressPath else selectList[0].path

                    val randomPath = if (selectList[0].androidQToPath==null|| selectList[0].androidQToPath.isEmpty()) {
                        selectList[0].path
                    } else {
                        selectList[0].androidQToPath
                    }

                    // On success only adapter row 0, the header, is rebound.
                    mViewModel.uploadImageBack(compressPath){
                        changeSuccess()
                    }
                }
                333->{
                    mViewModel.getCircleFriends()
                }
            }
        }
        // Checked apart from RESULT_OK because it matches its own result code, 393; it clears the
        // header's message count.
        if (requestCode == 272 && resultCode == 393) {
            circleAdapter!!.setMessagenum(0)
            circleAdapter!!.notifyItemChanged(0)
        }
    }



    private fun changeSuccess() {
        circleAdapter!!.notifyItemChanged(0)
    }



    /**
     * Cleared by an empty page and set again by pull-to-refresh.
     */
    var hasMore:Boolean=true
    private lateinit var layoutManager: LinearLayoutManager

    private fun initTitleBar() {
        main_title_bar.setTitle("朋友圈")
        main_title_bar.setTitleColor(resources.getColor(R.color.black))
        main_title_bar.setBackgroundColor(resources.getColor(R.color.white))
        main_title_bar.addAction(object :TitleBar.ImageAction(R.drawable.img_publish_circle){
            override fun performAction(view: View?) {
                val intent = Intent(this@FriendCircleActivity, PublishFriendCircleActivity::class.java)
                // Started for result 333 so that returning triggers a feed reload.
                startActivityForResult(intent, 333)
            }
        })
        main_title_bar.setLeftImageResource(R.drawable.icon_back_arrow)
        main_title_bar.setLeftClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
    }


    /**
     * Keyboard height last measured by the layout listener; a repeat of the same value makes the
     * listener return early.
     */
    private var currentKeyboardH = 0
    /**
     * Root view height, which getListViewOffset uses as the starting height.
     */
    private var screenHeight = 0
    private var editTextBodyHeight = 0 //等于0为第一次打开keyBody
    /**
     * Height of the row being commented on, set by measureCircleItemHighAndCommentItemOffset.
     */
    private var selectCircleItemH = 0
    /**
     * For replies, the distance from the chosen comment's bottom down to its row's bottom.
     */
    private var selectCommentItemOffset = 0
    private var commentConfig:FriendCircleEvent? = null


    /**
     * 修改文本输入区域的显示状态
     *
     * @param visibility
     * @param commentCo
     */
    private fun updateEditTextBodyVisible(
        visibility: Int,
        commentCo: FriendCircleEvent?
    ) {
        // Closing passes null, which makes measuring return early and stops the layout listener
        // from scrolling.
        commentConfig = commentCo
        findViewById<LinearLayout>(R.id.editTextBodyLl).setVisibility(visibility)
        // Measured while the keyboard is still hidden, so the heights are ready when the layout
        // listener reacts to the keyboard.
        measureCircleItemHighAndCommentItemOffset(commentConfig)
        Log.e("setVisibility", "updateEditTextBodyVisible$visibility")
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
            CommonUtils.hideSoftInput(
                findViewById<LinearLayout>(R.id.editTextBodyLl).getContext(),
                findViewById<EditText>(R.id.circleEt)
            )
        }
    }


    /**
     * 当软键盘弹出多高时，ListView偏移多少
     *
     * @param commentConfig
     * @return
     */
    private fun getListViewOffset(commentConfig: FriendCircleEvent?): Int {
        // Room left above the comment bar minus the row height. Example: 1920 − 400 row − 800
        // keyboard − 120 bar − 150 title = 450, so the row starts 450 px down and its bottom meets
        // the bar. Replies add the comment offset so the chosen comment, not the row bottom, meets
        // the bar.
        if (commentConfig == null) return 0
        var listviewOffset =
            (screenHeight //ListView总高度
                    - selectCircleItemH //选择的Item的高度
                    - currentKeyboardH //键盘高度
                    - editTextBodyHeight //EditText高度
                    - findViewById<TitleBar>(R.id.main_title_bar).height) //标题栏高度，这里需要注意的是,如果软键盘弹出，ListView作为他的父视图，也会被压缩
        //如果是回复评论  需要加上评论的偏移
        if (commentConfig.commentType == FriendCircleEvent.Type.REPLY) listviewOffset += selectCommentItemOffset
        return listviewOffset
    }


    /**
     * 测量每次点击 评论 或者 回复 的Y轴，好计算ListView要展开的高度
     *
     * @param commentConfig
     */
    private fun measureCircleItemHighAndCommentItemOffset(commentConfig: FriendCircleEvent?) {
        // Nothing is measured when the bar is closing.
        if (commentConfig == null) return
        //要回复的item在可见子视图中的位置需要减去第一个可见item的位置
        val firstPosition: Int = layoutManager.findFirstVisibleItemPosition()

        //得到要回复的item的view
        val selectCircleItem: View = layoutManager.getChildAt(
            1 + commentConfig.circlePositon!! - firstPosition
        )!!
        LogUtils.e("getChildAt", "selectCircleItem    " + (selectCircleItem == null))
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.height
        }
        if (commentConfig.commentType == FriendCircleEvent.Type.REPLY) {
            val commentLv =
                selectCircleItem.findViewById<View>(R.id.commentList) as CommentListView
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                var selectCommentItem = commentLv.getChildAt(commentConfig.commontPostion!!)
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0
                    var parent: View
                    // Walks up from the comment to the row, adding at each level the gap between
                    // the view's bottom and its parent's height. Example: comment bottom 300 in a
                    // 360 list gives 60, list bottom 500 in a 520 container gives 20, for an
                    // offset of 80.
                    do {
                        val itemCommentH = selectCommentItem.bottom
                        parent = selectCommentItem.getParent() as View
                        if (parent != null) {
                            selectCommentItemOffset += parent.getHeight() - itemCommentH
                        }
                        selectCommentItem = parent
                    } while (parent != null && parent != selectCircleItem)
                }
            }
        }
    }


    /**
     * 设置键盘是否弹出的监听
     */
    private fun setViewTreeObserver() {
        val bodyLayout = findViewById<RelativeLayout>(R.id.bodyLayout)
        val viewTreeObserver: ViewTreeObserver = bodyLayout.getViewTreeObserver()
        // Runs on every layout pass of the window, which includes the keyboard opening and
        // closing.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                //获取当前界面可视部分
                findViewById<RelativeLayout>(R.id.bodyLayout)
                    .getWindowVisibleDisplayFrame(r)
                val statusBarH: Int = getStatusBarHeight() //状态栏高度
                //获取屏幕的高度
                val screenH: Int =
                    findViewById<RelativeLayout>(R.id.bodyLayout).getRootView().getHeight()
                //可视区域顶部以状态栏高度为准
                if (r.top != statusBarH) {
                    // Takes the visible area as starting just under the status bar.
                    r.top = statusBarH
                }
                // Root height minus visible height. Example: root 1920 with the frame from 60 to
                // 1100 gives 880; with the keyboard closed and the frame from 60 to 1920 it gives
                // 60, not 0.
                val h: Int = screenH - (r.bottom - r.top) //键盘高度
                // Skipping unchanged heights stops repeated scrolls on layouts that do not change
                // the keyboard.
                if (h == currentKeyboardH) {
                    //若两次高度一致，将不会进行下面的逻辑操作
                    return
                } else {
                    currentKeyboardH = h
                }
                screenHeight = screenH //获得屏幕高度
                editTextBodyHeight = findViewById<LinearLayout>(R.id.editTextBodyLl).getHeight()

                //键盘高度变化后，滚动列表使所选条目位于输入框上方
                if (null != layoutManager && commentConfig != null) {
                    // circlePositon + 1 skips the header row, and the offset places the row just
                    // above the comment bar.
                    layoutManager.scrollToPositionWithOffset(
                        commentConfig!!.circlePositon + 1,
                        getListViewOffset(commentConfig)
                    )
                }
            }
        })
    }


    private fun getStatusBarHeight(): Int {
        // Looks up the platform's status_bar_height dimension by name; 0 is returned when that
        // resource is missing.
        val resourceId: Int = this.getResources()
            .getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            this.resources.getDimensionPixelSize(resourceId)
        } else 0
    }



}
