// WeBank face SDK replacement: initSdk logs in when the bundle's "inputData" carries every field,
// the licence included, and fails with domain WBFaceErrorDomainParams otherwise; there is no camera
// here, so a verification answers with livenessPasses (true unless a test sets it false to play a
// face that does not match).
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    public static volatile boolean livenessPasses = true;
    private InputData input;

    public static class InputData implements Serializable {
        final String faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce, openApiUserId, openApiSign, keyLicence;
        final FaceVerifyStatus.Mode verifyMode;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, final WbCloudFaceVeirfyLoginListner listener) {
        input = (InputData) data.getSerializable("inputData");
        final boolean complete = input != null && !TextUtils.isEmpty(input.faceId) && !TextUtils.isEmpty(input.agreementNo)
                && !TextUtils.isEmpty(input.openApiAppId) && !TextUtils.isEmpty(input.openApiNonce)
                && !TextUtils.isEmpty(input.openApiUserId) && !TextUtils.isEmpty(input.openApiSign) && !TextUtils.isEmpty(input.keyLicence);
        post(() -> {
            if (complete) listener.onLoginSuccess();
            else listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数为空", "inputData is incomplete"));
        });
    }

    public void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        final String sign = input == null ? "" : input.openApiSign;
        final boolean pass = livenessPasses;
        // The live rate and similarity are fixed strings here. The real SDK runs a camera liveness
        // check and gets the similarity from WeBank's comparison service.
        post(() -> listener.onFinish(pass ? new WbFaceVerifyResult(true, sign, "99", "90", null)
                : new WbFaceVerifyResult(false, sign, "99", "20",
                new WbFaceError("WBFaceErrorDomainCompareServer", "66660004", "比对失败", "the face does not match the source image"))));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
