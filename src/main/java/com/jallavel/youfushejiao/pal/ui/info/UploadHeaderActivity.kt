/*
 * Lets the user pick one gallery image, crop it square and compress it, preview it, then upload it
 * and move on to FaceOcrActivity. onActivityResult for the picker is the only place that sets
 * path. The submit button reads path and hands it to the ViewModel with success as the callback.
 * success passes the uploaded value on as "imageHeadPath", sets RESULT_OK so the calling screen
 * re-checks, and finishes.
 */
package com.jallavel.youfushejiao.pal.ui.info

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.jallavel.common.base.BaseViewModelActivity
import com.jallavel.common.utils.GlideUtils
import com.jallavel.common.utils.ext.showMsg
import com.jallavel.common.weight.GlideEngine
import com.jallavel.youfushejiao.pal.R

/**
 * 上传头像界面
 */
class UploadHeaderActivity : BaseViewModelActivity<UploadHeaderViewModel>() {
    /**
     * Stays null until a picked image comes back; while it is null or empty, submit only shows a
     * prompt.
     */
    private var path: String? = null

    override fun initToolBar() {
        findViewById<Toolbar>(R.id.toolbar_geek).setBackgroundColor(Color.parseColor("#FFFFFF"))
        setToolBarTitle("上传头像", false)
    }



    override fun initViews() {
        findViewById<ImageView>(R.id.iv_uploadhead_headd).setOnClickListener {
            // request code 867 identifies the gallery picker result
            PictureSelector.create(this@UploadHeaderActivity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .enableCrop(true)
                .compress(true)
                .showCropFrame(true)
                .isDragFrame(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .forResult(867)
        }

        findViewById<ImageView>(R.id.ivbtn_starttofaceo).setOnClickListener {
            // uploadImageBack returns Unit, so the elvis branch runs only when path is null or
            // empty.
            path?.takeIf {
               it.isNotEmpty()
            }?.let {
                // success is passed as a KFunction; the ViewModel calls it as a function that
                // takes one String.
                mViewModel.uploadImageBack(it,::success)
            }?: showMsg("请选择图片")
        }
    }

    override fun initData() {

    }

    override fun getLayoutID(): Int {
        return R.layout.pal_activity_upload_header
    }

    override fun isOpenToolbar(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 867) {
            // maxSelectNum(1) means only the first entry is read.
            val selectList = PictureSelector.obtainMultipleResult(data)

            // If compression was applied, the compressed file is used; otherwise the crop output
            // is used, e.g. isCompressed false gives cutPath.
            val compressPath = if (selectList[0].isCompressed) {
                selectList[0].compressPath
            } else {
                selectList[0].cutPath
            }
            path = compressPath
            // The preview replaces the picker image, so the same view shows the chosen picture.
            GlideUtils.loadLocalPath(context, compressPath, findViewById<ImageView>(R.id.iv_uploadhead_headd))

        }
    }

    fun success(string: String){
        val intent = Intent(this@UploadHeaderActivity, FaceOcrActivity::class.java)
        intent.putExtra("imageHeadPath",string)
        startActivity(intent)
        // The result is set before finish, so PalUserInfoActivity receives RESULT_OK with its
        // REQUEST_CODE and runs authCheck again.
        setResult(RESULT_OK)
        finish()
    }
}
