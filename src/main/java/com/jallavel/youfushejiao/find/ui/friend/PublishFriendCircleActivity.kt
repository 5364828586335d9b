/*
 * Lets the user write a circle post, pick media into a grid and send it. Picked paths accumulate
 * in photoList, which backs the grid adapter. publish refuses a post with no media and blank text;
 * otherwise it shows loading and hands the media and text to the view model's uploadfile. The
 * outcome comes back as a Pubevent: 1 closes the screen with RESULT_OK, 4 shows a failure and
 * stays open, and other values are ignored here.
 */
package com.jallavel.youfushejiao.find.ui.friend

import android.content.Intent
import android.text.TextUtils
import android.widget.AdapterView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.weight.GlideEngine
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.PublishFriendCircleAdapter
import com.jallavel.youfushejiao.find.mvp.Pubevent
import kotlinx.android.synthetic.main.activity_publis_plaza.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

/**
 * Publishes a circle post: text with up to 9 pictures, or one video. Closes with RESULT_OK once
 * the post is sent.
 */
class PublishFriendCircleActivity : BaseActivity<PublishFriendCircleViewModel>() {
    private var adapter: PublishFriendCircleAdapter? = null
    private val photoList = LinkedList<String>()

    override fun getLayoutID(): Int = R.layout.activity_publis_plaza

    override fun initViews() {
        adapter = PublishFriendCircleAdapter(this, photoList)
        gv_publishfc_add.adapter = adapter
        gv_publishfc_add.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (adapter!!.getItem(position) == "1") {
                toCamera()
            }
        }
        setNoClickListener(img_publish_friendcircle, img_toolbar_back) {
            when (it.id) {
                R.id.img_publish_friendcircle -> publish()
                R.id.img_toolbar_back -> onBackPressed()
            }
        }
    }

    override fun initData() {
    }

    private fun publish() {
        // Text that is only whitespace counts as empty when there is no media; media alone or text
        // alone may be sent.
        if (adapter!!.photos.isEmpty() && TextUtils.isEmpty(edit_publish_friend_circle.text.toString().trim())) {
            ToastUtils.showShortToast("不可发送空内容")
            return
        }
        mViewModel.showLoading()
        mViewModel.uploadfile(adapter!!.photos, edit_publish_friend_circle.text.toString())
    }

    private fun toCamera() {
        PictureSelector.create(this)
            .openGallery(if (adapter!!.photos.isEmpty()) PictureMimeType.ofAll() else PictureMimeType.ofImage())
            .maxSelectNum(9 - adapter!!.photos.size)
            .maxVideoSelectNum(1)
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 matches the request code that toCamera passes to forResult.
        if (resultCode == RESULT_OK && requestCode == 188) {
            for (media in PictureSelector.obtainMultipleResult(data)) {
                // Uses the compressed file when the picker made one, else the original path.
                photoList.add(if (media.isCompressed) media.compressPath else media.path)
            }
            // A new adapter over the same list redraws the grid with the added paths.
            adapter = PublishFriendCircleAdapter(this, photoList)
            gv_publishfc_add.adapter = adapter
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Pubevent) {
        if (event.tst == 1) {
            // The loading shown in publish is dismissed on both the success and failure outcomes.
            mViewModel.dismissLoading()
            ToastUtils.showShortToast("发布成功")
            setResult(RESULT_OK)
            finish()
        } else if (event.tst == 4) {
            mViewModel.dismissLoading()
            ToastUtils.showShortToast("发布失败")
        }
    }
}
