/*
 * Collects a feedback text of at most 200 characters plus pictures picked one at a time from the
 * gallery, then hands both to FeedBackModule for upload and submission. initViews wires up the
 * text box, its live counter and length filter, the camera and commit buttons, and the two-column
 * picture grid whose adapter is built over picList. Each gallery pick comes back through
 * onActivityResult, which appends one PalAlbumPicInfo to the adapter's data. commitFeedBack reads
 * the text and the adapter's data, fills the shared feedBackInfo and calls the view model, closing
 * the screen only from its success callback.
 */
package com.jallavel.youfushejiao.mine.ui

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.base.adapter.GirdItemDecoration
import com.jallavel.common.utils.ext.dp
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.GlideEngine
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.adapter.FeedBackPicAdapter
import com.jallavel.youfushejiao.mine.http.model.FeedBackInfo
import com.jallavel.youfushejiao.mine.http.model.PalAlbumPicInfo

class FeedBackActivity : BaseViewModelActivity<FeedBackModule>() {
    companion object {
        /**
         * Request code that takePic passes to PictureSelector and that onActivityResult matches on
         * return.
         */
        const val REQUEST_CODE_FEED_BACK = 0
    }

    private var etFeedBackContent: EditText? = null
    private var adapter: FeedBackPicAdapter? = null
    /**
     * Reused across submits; commitFeedBack overwrites its userId and feedback before each call.
     */
    private var feedBackInfo = FeedBackInfo()
    /**
     * Handed to FeedBackPicAdapter in initViews and null until then.
     */
    var picList: MutableList<PalAlbumPicInfo>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored, so the grid only grows on a confirmed selection.
        if (RESULT_OK == resultCode) {
            val result = PictureSelector.obtainMultipleResult(data)
            var compressPath: String
            var originPath: String?
            compressPath = if (result[0].isCompressed) {
                result[0].compressPath
            } else {
                result[0].path
            }

            // The upload path prefers androidQToPath and falls back to path when it is null or
            // empty; FeedBackModule uploads uploadPath, not the first constructor argument.
            originPath = if (result[0].androidQToPath.isNullOrEmpty()) {
                result[0].path
            } else {
                result[0].androidQToPath
            }
            when (requestCode) {
                REQUEST_CODE_FEED_BACK -> {
                    val item = PalAlbumPicInfo(
                        compressPath,
                        isFile = true,
                        uploadPath = originPath
                    )
                    // The item goes into the adapter's own list, then the whole grid is redrawn.
                    adapter!!.data?.let {
                        it.add(item)
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun initToolBar() {
        setToolBarTitle("意见反馈", true)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_feed_back
    }

    override fun initData() {
    }

    override fun initViews() {
        etFeedBackContent = findViewById(R.id.edit_feed_back_content)
        // The counter is recomputed from the field's full text on every change, so pasted or
        // deleted spans stay in sync.
        etFeedBackContent!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_feed_back_content_number).text =
                    "${etFeedBackContent!!.text.length}/200"
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Caps the text at 200 characters by trimming the incoming source. Example: with 195
        // characters present and 10 pasted, 205 > 200, so only the first 5 pasted characters are
        // kept; once 200 are present, any new input becomes empty and a message is shown.
        etFeedBackContent!!.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            if (dest.toString().length + source.length > 200) {
                if (dest.toString().length >= 200) {
                    showMsg("最多只能输入200个文字")
                    ""
                } else {
                    source.subSequence(0, 200 - dest.toString().length)
                }
            } else source
        })
        // Returning false leaves editor actions to the default handling.
        etFeedBackContent!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                return false
            }
        })

        // One shared listener dispatches by view id, either to the picker or to submission.
        setNoClickListener(
            findViewById(R.id.iv_feed_back_camera),
            findViewById(R.id.tv_feed_back_commit)
        ) {
            when (it.id) {
                R.id.iv_feed_back_camera -> {
                    takePic()
                }
                R.id.tv_feed_back_commit -> {
                    commitFeedBack()
                }
            }
        }

        val gridLayoutManager = GridLayoutManager(
            this,
            2
        )

        findViewById<RecyclerView>(R.id.rv_feed_back_pic).layoutManager = gridLayoutManager

        // Zero spacing on both axes, converted through dp.
        findViewById<RecyclerView>(R.id.rv_feed_back_pic).addItemDecoration(
            GirdItemDecoration(
                com.jallavel.common.utils.ext.getApplication().dp(0),
                com.jallavel.common.utils.ext.getApplication().dp(0)
            )
        )

        // picList is created before the adapter is built because the adapter takes it non-null.
        picList = mutableListOf()
        adapter = FeedBackPicAdapter(picList!!)
        adapter!!.setOnDeleteCallBack(object : FeedBackPicAdapter.OnDeleteCallBack {
            override fun delete(position: Int) {
                // Removal goes through the adapter, so the list that commitFeedBack reads shrinks
                // with it.
                adapter!!.remove(position)
            }
        })
        findViewById<RecyclerView>(R.id.rv_feed_back_pic).adapter = adapter
    }

    private fun takePic() {
        // Opens the image gallery for a single compressed pick, with GlideEngine as the image
        // loader; the result arrives in onActivityResult under REQUEST_CODE_FEED_BACK.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(REQUEST_CODE_FEED_BACK)
    }

    /**
     * 提交意见
     */
    private fun commitFeedBack(){
        val feedContent = etFeedBackContent!!.text.toString()
        feedBackInfo?.let {
            // Empty text stops the submit with a prompt, so pictures alone are not enough.
            if (feedContent.isNullOrEmpty()){
                showMsg("请上传反馈意见")
                return
            }
            // Requires UserExt to hold a user id; the non-null assertion throws otherwise.
            it.userId = UserExt.INSTANCE.userId!!
            it.feedback = feedContent
            val dataList = adapter!!.data
            // The success block runs only after every picture uploads and the server accepts the
            // form; it shows a message and closes the screen.
            mViewModel.commitFeedBack(it,dataList!!){
                showMsg("提交成功")
                finish()
            }
        }
    }
}
