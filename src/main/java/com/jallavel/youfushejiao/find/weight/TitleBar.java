/*
 * A FrameLayout built in code: a square back image at the start, a title centred across the whole
 * bar, and a row of square action images at the end. Each addAction appends a 48 dp image to that
 * row, so actions appear left to right in the order they are added. Action supplies each item's
 * drawable and click handler. ImageAction fixes the drawable, leaving subclasses to supply only
 * the handler.
 */
package com.jallavel.youfushejiao.find.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The friend-circle screens' title bar: a back image on the left, the title in the middle and
 * actions on the right.
 */
public class TitleBar extends FrameLayout {

    private final ImageView leftImage;
    private final TextView title;
    private final LinearLayout actions;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, with a quarter of that as padding; at density 2 that is a 96 px cell
        // with 24 px padding.
        int size = (int) (getResources().getDisplayMetrics().density * 48);
        int pad = size / 4;
        leftImage = new ImageView(context);
        leftImage.setPadding(pad, pad, pad, pad);
        addView(leftImage, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        title.setTextSize(18);
        // Centred in the full bar rather than between the side views, so a long title can reach
        // under them.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actions = new LinearLayout(context);
        addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Only the image takes the click, not the rest of the bar.
        leftImage.setOnClickListener(listener);
    }

    public View addAction(final Action action) {
        int size = (int) (getResources().getDisplayMetrics().density * 48);
        int pad = size / 4;
        ImageView view = new ImageView(getContext());
        view.setPadding(pad, pad, pad, pad);
        view.setImageResource(action.getDrawable());
        // The tapped view is passed to performAction.
        view.setOnClickListener(action::performAction);
        actions.addView(view, new LinearLayout.LayoutParams(size, size));
        return view;
    }

    public interface Action {
        int getDrawable();

        void performAction(View view);
    }

    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }
    }
}
