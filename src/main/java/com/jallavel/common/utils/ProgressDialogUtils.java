/*
 * Keeps a single static SweetAlertDialog spinner: showProgress creates and shows a new one,
 * replacing the stored reference, and dismissProgress closes it if it is showing and clears the
 * field.
 */
package com.jallavel.common.utils;

import android.app.Activity;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ProgressDialogUtils {

    private static SweetAlertDialog sSweetAlertDialog;

    private ProgressDialogUtils() {

    }

    public static void showProgress(Activity context) {
        sSweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        sSweetAlertDialog.setTitleText("Loading");
        sSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#FFB4D6"));
        // A back press may cancel the dialog, but the static reference stays until dismissProgress
        // is called.
        sSweetAlertDialog.setCancelable(true);
        sSweetAlertDialog.show();
        sSweetAlertDialog.show();
    }

    public static void dismissProgress() {
        if (sSweetAlertDialog != null && sSweetAlertDialog.isShowing()) {
            sSweetAlertDialog.dismiss();
        }
        sSweetAlertDialog = null;
    }
}
