/*
 * A PopupWindow whose content is a horizontal row of text items, rebuilt from mActionItems on
 * every update. The constructor fills the list with three items, and getmActionItems returns that
 * same live list, so a caller can change a title and the next showPopupWindow shows it.
 * showPopupWindow rebuilds, measures and places the row so its right edge meets the anchor's left
 * edge, centred vertically on the anchor.
 */
package com.jallavel.youfushejiao.find.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallavel.youfushejiao.find.http.model.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu a post's "···" button opens: 赞 (or 取消 once liked), 评论, 举报, side by side left of the
 * button. A tap reports the item and its index, then closes the menu.
 */
public class SnsPopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout content;
    private final List<ActionItem> mActionItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context) {
        super(context);
        this.context = context;
        content = new LinearLayout(context);
        content.setBackgroundColor(Color.parseColor("#424242"));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Together with focusable and outside-touchable, this background lets a touch outside the
        // popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActionItems.add(new ActionItem("赞"));
        mActionItems.add(new ActionItem("评论"));
        mActionItems.add(new ActionItem("举报"));
    }

    public List<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Rebuilds the items from getmActionItems(), so a renamed title shows.
     */
    @Override
    public void update() {
        content.removeAllViews();
        // 12 dp in pixels, used as side padding and halved for top and bottom.
        int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
        for (int i = 0; i < mActionItems.size(); i++) {
            final ActionItem item = mActionItems.get(i);
            final int position = i;
            TextView textView = new TextView(context);
            textView.setText(item.mTitle);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(pad, pad / 2, pad, pad / 2);
            textView.setOnClickListener(v -> {
                // Dismisses before calling back, so the listener runs with the menu already
                // closed.
                dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(item, position);
                }
            });
            content.addView(textView);
        }
        super.update();
    }

    public void showPopupWindow(View parent) {
        update();
        // Measured unconstrained because the window is not yet shown, and its size is needed for
        // placement.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Anchor at (500, 800), 60 px tall, content 300 × 40 px: x = 200, y = 800 + (60 − 40) / 2
        // = 810.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - content.getMeasuredWidth(),
                location[1] + (parent.getHeight() - content.getMeasuredHeight()) / 2);
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
