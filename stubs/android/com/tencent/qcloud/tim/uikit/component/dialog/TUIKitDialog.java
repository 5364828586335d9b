// TUIKit replacement: the kit's dialog builder, of which the app uses only dp2px.
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;

public class TUIKitDialog {
    private final Context context;

    public TUIKitDialog(Context context) {
        this.context = context;
    }

    public int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
