// TUIKit replacement: the kit's title bar: a back button on the left, the title, a button on the right.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends RelativeLayout implements ITitleBarLayout {
    private final TextView left, middle, right;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2F2F2);
        left = add("< 返回", ALIGN_PARENT_LEFT);
        middle = add("", CENTER_IN_PARENT);
        right = add("···", ALIGN_PARENT_RIGHT);
    }

    private TextView add(String text, int rule) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        view.setPadding(Math.round(12 * dp), 0, Math.round(12 * dp), 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, Math.round(48 * dp));
        lp.addRule(rule);
        addView(view, lp);
        return view;
    }

    @Override
    public void setOnLeftClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        (position == POSITION.LEFT ? left : position == POSITION.RIGHT ? right : middle).setText(title);
    }

    public TextView getMiddleTitle() {
        return middle;
    }

    public TextView getRightTitle() {
        return right;
    }
}
