/*
 * Builds a focusable PopupWindow of a given pixel size around a content view, and dims the
 * Activity's window while the popup exists. The dimming is applied as soon as getPop returns,
 * before the caller shows the popup. The dismiss listener restores full opacity.
 */
package com.jallavel.common.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowUtils {

    /**
     * 弹出popupwindow
     * @param widthPixels   宽度
     * @param heightPixels  高度
     */
    public static PopupWindow getPop(Activity activity, View mPopupview, int widthPixels, int heightPixels){
        final PopupWindow p = new PopupWindow(activity);
        p.setContentView(mPopupview);
        p.setWidth(widthPixels);
        p.setHeight(heightPixels);
        p.setOutsideTouchable(false);
        p.setFocusable(true);
        p.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity,1f);
            }
        });
        setBackgroundAlpha(activity,0.3f);
        p.setBackgroundDrawable(new BitmapDrawable());
        return p;

    }
    /**
     * 设置屏幕背景透明度
     */
    private static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha ranges from 0 to 1; getPop uses 0.3 to dim the window and 1 to restore it.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
