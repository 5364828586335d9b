/*
 * Runs a face-verification flow: initData reads an image path from the intent, shows a spinner and
 * asks the view model for session parameters. Its callback, ressule, stores those parameters and
 * calls openCloudFaceService. That method logs in to WbCloudFaceVerifySdk and then launches the
 * SDK's verification screen. A successful result sends the image path through authprimarySet,
 * whose callback restface shows a success dialog. The dialog either opens
 * MiddlePalUserInfoActivity or closes this screen.
 */
package com.jallavel.youfushejiao.pal.ui.info

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.jallavel.common.base.BaseViewModelActivity
import cn.pedant.SweetAlert.SweetAlertDialog
import com.jallavel.youfushejiao.pal.R
import com.jallavel.youfushejiao.pal.http.model.RESgetFaceid
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus

class FaceOcrActivity : BaseViewModelActivity<FfaceViewModel>() {
    var progressDlg: ProgressDialog? = null

    /**
     * These option flags are assigned in initViews and copied into the SDK bundle by
     * openCloudFaceService, so initViews must have run before the SDK is started.
     */
    private var color: String? = null
    private var isShowSuccess = false
    private var isShowFail = false
    private var isRecordVideo = false
    private var isPlayVoice = false
    private var isEnableCloseEyes = false
    /**
     * compareType is read only by the userId refresh check after a result. The bundle gets its own
     * literal compare type.
     */
    private var compareType: String? = null
    var TAG:String = "FaceOcrActivity"
    /**
     * This field is assigned only in ressule. openCloudFaceService and the result listener read
     * it, so reaching either earlier throws UninitializedPropertyAccessException.
     */
    lateinit var reSgetFaceid:RESgetFaceid
    /**
     * This path is read from the intent in initData and used twice: to request the face session
     * and, after a successful scan, for authprimarySet.
     */
    lateinit var headimagpaht:String

    override fun initToolBar() {
        val mToolbar = findViewById<Toolbar>(R.id.toolbar_geek)
        mToolbar.setBackgroundColor(Color.parseColor("#FFFFFF"))
        setToolBarTitle("人脸识别",false)
    }

    override fun initData() {
        headimagpaht = intent.getStringExtra("imageHeadPath")
        // This uses !! on progressDlg, so it relies on initViews (through initProgress) having
        // created the dialog. The spinner stays up until the SDK login callback dismisses it.
        progressDlg!!.show()
        // The view model calls ressule back with the session parameters, and that callback starts
        // the SDK.
        mViewModel.authgetFaceId(headimagpaht,this::ressule)


    }

    /**
     * This stores the session before openCloudFaceService runs, because that method builds the SDK
     * input from reSgetFaceid.
     */
    fun ressule(reSgtFaceid: RESgetFaceid) {
        reSgetFaceid = reSgtFaceid
        openCloudFaceService()
    }

    override fun initViews() {
        color = "black"
        isShowSuccess = true
        isShowFail = true
        isRecordVideo = true
        isPlayVoice = true
        isEnableCloseEyes = false
        compareType = "none"

        initProgress()
    }

    override fun getLayoutID(): Int {
        return R.layout.pal_activity_face_ocr
    }

    /**
     * This is the callback passed to authprimarySet. Confirm loads user info and then navigates.
     * Cancel only closes this screen.
     */
    fun restface(success: Boolean) {
        SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
            .setTitleText("认证成功")
            .setContentText("您已完成初级认证")
            .setCancelText("体验认证交友")
            .setConfirmText("继续认证")
            .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener{
                override fun onClick(dialog: SweetAlertDialog?) {
                    // The new screen is started and the dialog dismissed only inside the
                    // getUserInfoById callback, not right after the click.
                    mViewModel.getUserInfoById {
                        startActivity(Intent(this@FaceOcrActivity,
                            MiddlePalUserInfoActivity::class.java))
                        dialog!!.dismiss()
                        finish()
                    }

                }

            })
            .showCancelButton(true)
            .setCancelClickListener(object : SweetAlertDialog.OnSweetClickListener{
                override fun onClick(dialog: SweetAlertDialog?) {
                    finish()
                }

            })
            .show()

    }

    /**
     * This maps each field of reSgetFaceid into the SDK InputData in ACT mode, then adds the
     * display and recording options from the flags.
     */
    fun openCloudFaceService() {
        val bundle = Bundle()
        val sdkInputData = WbCloudFaceVerifySdk.InputData(
            reSgetFaceid.faceId, // faceId
            reSgetFaceid.orderNo, // orderNo
            reSgetFaceid.appid, // appid
            reSgetFaceid.apiVersion, // apiVersion
            reSgetFaceid.nonce, // nonce
            reSgetFaceid.userId, // userId
            reSgetFaceid.sign, // sign
            FaceVerifyStatus.Mode.ACT,
            reSgetFaceid.licence// sdk鉴权license
        )
        bundle.putSerializable("inputData", sdkInputData)
        bundle.putBoolean("showSuccessPage", isShowSuccess) //刷脸成功页
        bundle.putBoolean("showFailPage", isShowFail) //刷脸失败页
        bundle.putString("colorMode", color)
        bundle.putBoolean("videoUpload", isRecordVideo) // 是否录制视频

        bundle.putBoolean("enableCloseEyes", isEnableCloseEyes)
        bundle.putBoolean("playVoice", isPlayVoice) //开启语音

        // This is a fixed literal; the compareType field does not affect what the SDK receives.
        bundle.putString("compareType", "sourceImage")

        // initSdk reports asynchronously through the login listener. The verification screen can
        // only be started from onLoginSuccess.
        WbCloudFaceVerifySdk.getInstance().initSdk(
            this,
            bundle,
            object : WbCloudFaceVeirfyLoginListner {
                override fun onLoginSuccess() {
                    Log.i(TAG, "onLoginSuccess")
                    progressDlg!!.dismiss()

                    WbCloudFaceVerifySdk.getInstance()
                        .startWbFaceVeirifySdk(this@FaceOcrActivity,
                            object : WbCloudFaceVeirfyResultListener {
                                override fun onFinish(result: WbFaceVerifyResult?) {
                                    if (result != null) {
                                        if (result.isSuccess) {
                                            Log.d(
                                                TAG, "刷脸成功! liveRate=" + result.liveRate + "; similarity=" + result.similarity
                                            )
                                            // A successful result is not followed by finish here.
                                            // The activity stays open until restface's dialog
                                            // closes it.
                                            mViewModel.authprimarySet(headimagpaht,this@FaceOcrActivity::restface)

                                            // The toast appears only when the SDK's own success
                                            // page is off. With initViews setting isShowSuccess to
                                            // true, it is skipped.
                                            if (!isShowSuccess) Toast.makeText(
                                                this@FaceOcrActivity,
                                                "刷脸成功",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            val error = result.error
                                            if (error != null) {
                                                Log.d(
                                                    TAG, "刷脸失败！domain=" + error.domain +
                                                            " ;code= " + error.code + " ;desc=" + error.desc + ";reason=" + error.reason
                                                )
                                                // For this error domain, the live rate and
                                                // similarity scores are also logged.
                                                if (error.domain == "WBFaceErrorDomainCompareServer") {
                                                    Log.d(
                                                        TAG,
                                                        "对比失败，liveRate=" + result.liveRate + "; similarity=" + result.similarity
                                                    )
                                                }
                                                // This toast is also gated on isShowSuccess. With
                                                // the initViews values it is not shown, and the
                                                // SDK's failure page is relied on instead.
                                                if (!isShowSuccess) Toast.makeText(
                                                    this@FaceOcrActivity,
                                                    "刷脸失败!" + error.desc,
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            } else {
                                                Log.e(TAG, "sdk返回error为空！")
                                            }

                                            // A failed result always closes the screen, with or
                                            // without an error object. A null result does not
                                            // reach this call.
                                            finish()
                                        }
                                    } else {
                                        Log.e(TAG, "sdk返回结果为空！")
                                    }

                                    // compareType is "none" after initViews, so this runs after
                                    // each result. It replaces userId with "WbFaceVerifyREF" plus
                                    // the current time in milliseconds.
                                    if (compareType != "idCard") {
                                        Log.d(TAG, "更新userId")
                                        reSgetFaceid.userId = "WbFaceVerifyREF" + System.currentTimeMillis()
                                    }
                                }
                            })
                }

                // A login failure dismisses the spinner and shows a toast but leaves the activity
                // open, so the user stays on this screen.
                override fun onLoginFailed(error: WbFaceError?) {
                    Log.i(TAG, "onLoginFailed!")
                    progressDlg!!.dismiss()
                    if (error != null) {
                        Log.d(
                            TAG, "登录失败！domain=" + error.domain +
                                    " ;code= " + error.code + " ;desc=" + error.desc + ";reason=" + error.reason
                        )
                        // A parameters-domain error gets its own message, separate from other
                        // login failures.
                        if (error.domain == "WBFaceErrorDomainParams") {
                            Toast.makeText(
                                this@FaceOcrActivity,
                                "传入参数有误！" + error.desc,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@FaceOcrActivity,
                                "登录刷脸sdk失败！" + error.desc,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Log.e(TAG, "sdk返回error为空！")
                    }
                }
            })
    }

    /**
     * This is a null-checked dismiss, so calling it before initProgress has created the dialog
     * does nothing.
     */
    fun hideLoading() {
        if (progressDlg != null) {
            progressDlg!!.dismiss()
        }
    }

    private fun initProgress() {
        // Any existing dialog is dismissed before the field is replaced, so a shown instance is
        // not left orphaned.
        if (progressDlg != null) {
            progressDlg!!.dismiss()
        }
        // On API levels below ICE_CREAM_SANDWICH the dialog also forces an inverse background.
        // Otherwise a plain ProgressDialog is used.
        progressDlg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ProgressDialog(this)
        } else {
            ProgressDialog(this).also {
                it.setInverseBackgroundForced(true)
            }
        }

        progressDlg!!.setMessage("加载中...")
        progressDlg!!.isIndeterminate = true
        progressDlg!!.setCanceledOnTouchOutside(false)
        progressDlg!!.setCancelable(true)
        progressDlg!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // This later call overrides setCancelable(true) above, so the back button cannot dismiss
        // the spinner during loading.
        progressDlg!!.setCancelable(false)
    }

    /**
     * Returning true enables the toolbar that initToolBar styles and titles.
     */
    override fun isOpenToolbar(): Boolean {
        return true
    }
}
