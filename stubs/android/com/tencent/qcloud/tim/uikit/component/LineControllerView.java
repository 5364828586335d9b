// TUIKit replacement: the kit's settings row, here just its switch (the app's layouts put the label
// beside it).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

public class LineControllerView extends LinearLayout {
    private final Switch switchView;

    public LineControllerView(Context context) {
        this(context, null);
    }

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        switchView = new Switch(context);
        addView(switchView);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean on) {
        switchView.setChecked(on);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    /** The fork's: a tap no longer flips the switch but goes to the row's click listener, which sets it when done. */
    public void canclickcheck() {
        switchView.setClickable(false);
    }
}
