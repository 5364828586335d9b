/*
 * Lets the user write a post with text plus picked images or one video, then hands the post to the
 * view model for upload. Results from the picker are appended to servicePhotoStringArrayList.
 * Video paths are first compressed on a background thread and added to the list when compression
 * finishes. After each change a new adapter is built over that same list. The upload outcome comes
 * back as a Pubevent on the main thread, which ends the loading state and either closes the screen
 * or shows a toast.
 */
package com.jallavel.youfushejiao.find.ui.plaza

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.AdapterView

import com.iceteck.silicompressorr.SiliCompressor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.jallavel.common.base.BaseActivity
import com.jallavel.common.utils.ToastUtils
import com.jallavel.common.utils.ext.setNoClickListener
import com.jallavel.common.weight.GlideEngine
import com.jallavel.youfushejiao.find.R
import com.jallavel.youfushejiao.find.adapter.PublishFriendCircleAdapter
import com.jallavel.youfushejiao.find.mvp.Pubevent

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_publis_plaza.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishPlazaActivity : BaseActivity<PublishPlazaViewModel>() {
    var adapter: PublishFriendCircleAdapter? = null

    /**
     * This one list backs every adapter built here, and each pick appends to it, so selections
     * accumulate across repeated picks instead of replacing earlier ones.
     */
    private val servicePhotoStringArrayList = LinkedList<String>()
    /**
     * Collects each compression subscription so that onDestroy can drop them, and a compression
     * that ends after the screen is gone does not touch its views.
     */
    private val compressDisposables = CompositeDisposable()
    override fun initViews() {
        adapter =
            PublishFriendCircleAdapter(this, servicePhotoStringArrayList)
        gv_publishfc_add.adapter = adapter
        gv_publishfc_add.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (adapter!!.getItem(position) == "1") {
                    toCamera()
                }
            }
        setNoClickListener(img_publish_friendcircle, img_toolbar_back) {
            when (it.id) {
                R.id.img_publish_friendcircle -> {
                    toUploadImageList()
                }
                R.id.img_toolbar_back -> {
                    onBackPressed()
                }
            }
        }

    }

    private fun toUploadImageList() {
        Log.i("LogUtil", "adapter!!.getPhotos()：" + adapter!!.photos.size)
        // Sending is blocked only when there are no photos and the trimmed text is empty. For
        // example, "   " with no photos shows the toast and returns, while empty text with one
        // photo still uploads.
        if (adapter!!.photos.isEmpty()) {
            if (TextUtils.isEmpty(edit_publish_friend_circle.text.toString().trim())) {
                ToastUtils.showShortToast("不可发送空内容")
                return
            }
        }
        // This loading state stays on until onMessageEvent receives tst 2 or 3.
        mViewModel.showLoading()
        mViewModel.uploadfile(adapter!!.photos, edit_publish_friend_circle.text.toString())
    }


    private fun toCamera() {
        // With photos already present, only images can be picked, up to 9 minus the current count:
        // with 3 photos, 6 more. Otherwise any media can be picked, up to 9 items with at most one
        // video.
        if (adapter!!.photos.isNotEmpty()) {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(
                    9 - adapter!!.photos.size
                )
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188)
        } else {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(9)
                .maxVideoSelectNum(1)
                .compress(true)// 是否压缩
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188)
        }
    }


    override fun getLayoutID(): Int {
        return R.layout.activity_publis_plaza
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Clearing the composite disposes pending compressions so their callbacks no longer run.
        compressDisposables.clear()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Pubevent) {
        // tst 2 hides loading and closes the screen with RESULT_OK. tst 3 hides loading and shows a toast.
        // Other values are ignored.
        if (event.tst == 2) {
            mViewModel.dismissLoading()
            ToastUtils.showShortToast("上传成功")
            setResult(RESULT_OK)
            finish()
        } else if (event.tst == 3) {
            mViewModel.dismissLoading()
            ToastUtils.showShortToast("上传失败")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 188) { // 图片、视频选择结果回调
            val selectList =
                PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                Log.i("onActivityResult", "压缩::" + media.compressPath)
                Log.i("onActivityResult", "原图::" + media.path)
                Log.i("onActivityResult", "裁剪::" + media.cutPath)
                Log.i("onActivityResult", "是否开启原图::" + media.isOriginal)
                Log.i("onActivityResult", "原图路径::" + media.originalPath)
                Log.i("onActivityResult", "Android Q 特有Path::" + media.androidQToPath)
                // The compressed path is used when the picker produced one, so images are uploaded
                // from their compressed copy.
                val mpath = if (media.isCompressed) media.compressPath else media.path//判断是不是开启了压缩
                // A video is recognised by a substring anywhere in the path, not only by the
                // extension. "/x/clip.mp4" matches, and so would any path with a folder name
                // containing "avi".
                if (mpath.contains("mp4") || mpath.contains("avi") || mpath.contains("3gp")) {
                    mViewModel.showLoading()
                    tocompressVideo(
                        mpath,
                        mpath.substring(0, mpath.lastIndexOf("/"))
                    )
                } else {
                    servicePhotoStringArrayList.add(mpath)
                }
            }
            // Only the first selected item decides whether the grid refreshes now. If it is a
            // video, the refresh waits for onNext after compression.
            val media = selectList[0]
            val mpath = if (media.isCompressed) media.compressPath else media.path//判断是不是开启了压缩
            if (!(mpath.contains("mp4") || mpath.contains("avi") || mpath.contains("3gp"))) {

                adapter =
                    PublishFriendCircleAdapter(this, servicePhotoStringArrayList)
                gv_publishfc_add.adapter = adapter
            }
        }
    }


    private fun tocompressVideo(filePath: String, dirPath: String) {
        // An exception thrown by compressVideo inside create is passed to onError. The work runs
        // on the io scheduler, and results are delivered on the main thread so views can be
        // updated.
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            // filePath 要压缩的视频地址，dirPath 压缩后的视频存放的文件夹
            val filePaths = SiliCompressor.with(this@PublishPlazaActivity).compressVideo(filePath, dirPath)
            Log.i("tocompressVideo", "  filePath  ::   $filePaths")
            emitter.onNext(filePaths)
        }).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                compressDisposables.add(d)
                Log.i("tocompressVideo", "  onSubscribe  ::   ")
            }

            // Appends the compressed video's path and rebuilds the adapter, because the grid is
            // not refreshed for video selections in onActivityResult.
            override fun onNext(tresyltttu: String) {
                mViewModel.dismissLoading()
                servicePhotoStringArrayList.add(tresyltttu)
                adapter =
                    PublishFriendCircleAdapter(
                        this@PublishPlazaActivity,
                        servicePhotoStringArrayList
                    )
                gv_publishfc_add.adapter = adapter
            }

            // Dismisses the loading started in onActivityResult, so a failed compression does not
            // leave the screen blocked.
            override fun onError(e: Throwable) {
                Log.i("tocompressVideo", "  onError  ::   ")
                mViewModel.dismissLoading()
                ToastUtils.showShortToast("视频压缩失败")
            }

            override fun onComplete() {
                Log.i("tocompressVideo", "  onComplete  ::   ")
            }
        })
    }

}
