/*
 * Shows a user's album types in a three-column grid and opens the album screen for the one tapped.
 * The user comes from the intent or else from UserExt. initData passes the id to mViewModel, shows
 * the loading state and sends each albumTypeList emission to initAdapter, while each onResume runs
 * queryAlbum again. Results from the question screen go straight into the adapter, and results
 * from the album screen start a new query.
 */
package com.jallavel.youfushejiao.mine.ui

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.base.adapter.GirdItemDecoration
import com.jallavel.common.utils.ext.dp
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.adapter.MineAlbumBannerAdapter
import com.jallavel.youfushejiao.mine.http.model.AlbumInfo
import kotlinx.android.synthetic.main.activity_mine_album_main.*

@Route(path = "/mine/mineAlbumMainActivity")
class MineAlbumMainActivity : BaseViewModelActivity<MineAlbumModule>() {
    companion object {
        const val REQUEST_CODE_SETTING_ALBUM_QUESTION = 200
        const val REQUEST_CODE_UPLOAD_ALBUM = 300
    }

    private var adapter: MineAlbumBannerAdapter? = null
    // When the intent has no "userId" extra, the current user's id is used instead; if both are
    // null, the !! in initData throws.
    private val userId: String? by lazy {
        intent.getStringExtra("userId")?:
        UserExt.INSTANCE.userId
    }
    // Defaults to true, so without the extra the question button is shown and the album screen is
    // told the albums are the owner's.
    private val isMine: Boolean by lazy {
        intent.getBooleanExtra("isMine", true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is queried again each time the user comes back to this
        // screen; a failed query switches the status view to its error state.
        mViewModel.queryAlbum {
            mMultipleStatusView.showError()
        }
    }

    override fun initData() {
        mViewModel.setUserId(userId!!)
        mMultipleStatusView.showLoading()
        // The first emission builds the adapter, and each later one only replaces its data.
        observed(mViewModel.albumTypeList) {
            initAdapter(it)
        }
    }

    override fun initViews() {
    }

    override fun isOpenToolbar(): Boolean = true

    override fun getLayoutID(): Int = R.layout.activity_mine_album_main

    override fun initToolBar() {
        setToolBarTitle("相册")
        if (isMine)
            setRightNaTitle("设置问题") {
                // Until the first list has arrived the adapter is null, so a tap on the button
                // does nothing.
                adapter?.let {
                    startActivityForResult(
                        Intent(this@MineAlbumMainActivity, AlbumQuestionActivity::class.java).apply {
                            // The extra is added only when the adapter returns an answer album;
                            // otherwise the question screen opens without it.
                            it.getAnswerAlbum()?.let { albumType ->
                                putExtra("albumType", albumType)
                            }
                        },
                        REQUEST_CODE_SETTING_ALBUM_QUESTION
                    )
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SETTING_ALBUM_QUESTION -> {
                    // The cast is to a non-null type, so an OK result with no "albumType" extra
                    // throws; the adapter is updated in place without a new query.
                    adapter?.setAnswerAlbum(data?.getSerializableExtra("albumType") as AlbumInfo)
                }
                REQUEST_CODE_UPLOAD_ALBUM -> mViewModel.queryAlbum {
                    mMultipleStatusView.showError()
                }
            }
        }
    }

    private fun initAdapter(mutableList: List<AlbumInfo>?) {
        mMultipleStatusView.showContent()
        // The layout manager and item decoration are set up only once, because adding the
        // decoration on every update would stack the spacing.
        if (adapter == null) {
            val layoutManager = GridLayoutManager(context, 3)
            rv_album_bander.layoutManager = layoutManager
            rv_album_bander.addItemDecoration(GirdItemDecoration(dp(10), dp(10)))
            // A null list on the first emission throws here.
            adapter = MineAlbumBannerAdapter(mutableList!!) {
                // An album of type 3 cannot be opened until a question is set; a toast is shown
                // instead.
                if (it.albumType == 3 && it.question.isNullOrEmpty()) {
                    showMsg("问题为空,请先设置问题")
                } else
                    startActivityForResult(
                        Intent(this@MineAlbumMainActivity, MineAlbumActivity::class.java).apply {
                            putExtra("userId", userId)
                            putExtra("isMine", isMine)
                            putExtra("albumType", it)
                        },
                        REQUEST_CODE_UPLOAD_ALBUM
                    )
            }
            rv_album_bander.adapter = adapter
        } else {
            adapter?.setNewData(mutableList)
        }

    }
}
