/*
 * Shows one user's photo albums in a vertical list. It lets the owner add pictures to an album
 * through a gallery picker, and lets viewers unlock locked pictures. initData sets the user id and
 * shows loading, onResume queries the album, and the albumDtoList observer passes each result to
 * initAdapter. The adapter's add-picture callback stores the album, row and amount, which
 * onActivityResult reads back when the picker returns.
 */
package com.jallavel.youfushejiao.mine.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.jallavel.common.UserExt
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.weight.GlideEngine
import com.jallavel.youfushejiao.mine.R
import com.jallavel.youfushejiao.mine.adapter.MineAlbumAdapter
import com.jallavel.youfushejiao.mine.http.model.AlbumDto
import com.jallavel.youfushejiao.mine.http.model.AlbumInfo
import kotlinx.android.synthetic.main.activity_mine_album.*

@Route(path = "/mine/mineAlbumActivity")
class MineAlbumActivity : BaseViewModelActivity<MineAlbumModule>() {

    /**
     * 用于判断是否从其它地方传递用户id进来，进行其它操作
     */
    private val userId: String? by lazy {
        // When no "userId" extra is passed, the logged-in user's id is used.
        intent.getStringExtra("userId") ?: UserExt.INSTANCE.userId
    }

    /**
     * 判断是否为当前个人相册
     */
    private val isMine: Boolean by lazy {
        // Defaults to true, so an intent without the extra opens the album as the user's own.
        intent.getBooleanExtra("isMine", true)
    }

    /**
     * 相册信息
     */
    private val albumTypeInfo: AlbumInfo by lazy {
        // The "albumType" extra must be an AlbumInfo; the cast throws if it is absent or of
        // another type.
        intent.getSerializableExtra("albumType") as AlbumInfo
    }

    // The add-picture callback sets this field and the next two, and onActivityResult reads them
    // after the picker closes.
    private var mAlbumDto: AlbumDto? = null

    private var mAmount: String? = null

    private var mPosition = 0

    private var adapter: MineAlbumAdapter? = null

    companion object {
        private const val REQUEST_CODE_PIC = 200
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads after returning from the picker; failure
        // switches to the error view.
        mViewModel.queryAlbumPic(mutableListOf(albumTypeInfo)) {
            mMultipleStatusView.showError()
        }
    }

    override fun initData() {
        mViewModel.setUserId(userId!!)
        mMultipleStatusView.showLoading()
    }

    override fun initViews() {
        mViewModel.albumDtoList.observed {
            initAdapter(it)
        }
    }

    override fun getLayoutID(): Int = R.layout.activity_mine_album
    override fun isOpenToolbar(): Boolean = true
    override fun initToolBar() {
        setToolBarTitle("相册")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PIC) {
                //图片、视频、音频选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                mViewModel.showLoading()
                // On success the uploaded pictures are appended to the stored row's picList, and
                // RESULT_OK tells the caller the album changed.
                mViewModel.uploadPhoto(selectList, mAlbumDto, mAmount!!) {
                    adapter?.data?.get(mPosition)?.apply {
                        picList?.addAll(it)
                    }
                    adapter?.notifyItemChanged(mPosition)
                    setResult(RESULT_OK)
                }
            }
        }
    }


    private fun initAdapter(mutableList: List<AlbumDto>?) {
        mMultipleStatusView.showContent()
        // For example, a viewer (isMine false) of an album with albumType 2 gets every picture
        // locked, while the owner never does.
        mutableList?.forEach { albumDto ->
            albumDto.picList.forEach {
                //如果不是自己的相册，类型为2或3的相册则加上锁
                it.isBlock = !isMine && (albumTypeInfo.albumType == 2 || albumTypeInfo.albumType == 3)
            }
        }
        // Only the first delivery builds the adapter; later ones replace its data through
        // setNewData.
        if (adapter == null) {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            rv_mine_album.layoutManager = linearLayoutManager
            adapter = MineAlbumAdapter(mutableList!!, isMine) { position, albumDto, amount ->
                //从相册里面选择图片
                mAlbumDto = albumDto
                mPosition = position
                mAmount = amount
                // 进入相册
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)// 最大图片选择数量
                    .compress(true)// 是否压缩
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .forResult(REQUEST_CODE_PIC)
            }
            adapter?.setSplashPicClick { position, picPosition, albumPicInfo ->
                mViewModel.coinCheck(albumPicInfo.money, userId!!) {
                    adapter?.items?.get(position)?.picList?.get(picPosition)?.apply {
                        isBlock = false
                    }
                    adapter?.notifyItemChanged(position)
                }
            }
            rv_mine_album.adapter = adapter
        } else {
            adapter?.setNewData(mutableList!!)
        }
    }
}
