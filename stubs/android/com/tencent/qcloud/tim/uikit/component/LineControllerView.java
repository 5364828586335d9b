// TUIKit replacement: a settings row: a name (attr name) and, with attr isSwitch, a switch.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class LineControllerView extends LinearLayout {
    private final Switch switchView;

    public LineControllerView(Context context) {
        this(context, null);
    }

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int dp = (int) getResources().getDisplayMetrics().density;
        setPadding(16 * dp, 0, 16 * dp, 0);
        setMinimumHeight(48 * dp);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        TextView name = new TextView(context);
        name.setText(a.getString(R.styleable.LineControllerView_name));
        name.setTextSize(16);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new Switch(context);
        switchView.setVisibility(a.getBoolean(R.styleable.LineControllerView_isSwitch, false) ? VISIBLE : GONE);
        a.recycle();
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
