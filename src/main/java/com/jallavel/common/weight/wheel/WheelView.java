/*
 * Draws a vertical picker whose centre row is the current item, and turns drags and flings into
 * item selections. The state is a resting index, selected, plus a pixel offset. Touch moves change
 * offset, clamped to the list ends unless cyclic. Release computes a fling target that settle
 * rounds to whole rows and animates to. When the animation ends, offset is folded into selected
 * and the listener is called. onDraw places rows around the centre from those two values and wraps
 * indices when cyclic.
 */
package com.jallavel.common.weight.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.jallavel.common.weight.wheel.adapter.WheelAdapter;
import com.jallavel.common.weight.wheel.listener.OnItemSelectedListener;

/**
 * 滚轮选择控件: shows the adapter's items in rows, the middle row is the current item. Dragging
 * (and flinging) scrolls it; when it comes to rest on an item the listener gets that index.
 */
public class WheelView extends View {

    public enum DividerType { FILL, WRAP, CIRCLE }

    private static final float LINE_SPACING = 2.2f;
    private static final int COLOR_OUT = 0xFFA8A8A8;
    private static final int COLOR_CENTER = 0xFF2A2A2A;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic;
    private int itemsVisibleCount = 7;
    private DividerType dividerType = DividerType.FILL;
    private boolean alphaGradient;

    /** the item at rest, and the scroll past it in px (positive: toward later items) */
    private int selected;
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at construction from the 18sp text. Every offset, clamp bound and row position is
     * measured in multiples of it.
     */
    private final float itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example: text 20 px high and textSize 18 px give a row of 20 * 2.2 = 44 px.
        itemHeight = Math.max(fm.descent - fm.ascent, textSize) * LINE_SPACING;
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = itemCount();
        // A non-cyclic wheel pulls selected back inside the new list: 9 with 5 items becomes 4,
        // and an empty list gives 0. A cyclic wheel keeps the index, and it is wrapped when drawn.
        if (!cyclic && selected >= count) {
            selected = Math.max(0, count - 1);
        }
        invalidate();
    }

    public int getCurrentItem() {
        int count = itemCount();
        if (count == 0) {
            return 0;
        }
        // Example: selected 2 with offset 1.6 rows rounds to 2 rows ahead, giving index 4. Out of
        // range, it is wrapped when cyclic and clamped otherwise.
        int index = selected + Math.round(offset / itemHeight);
        return cyclic ? mod(index, count) : Math.max(0, Math.min(index, count - 1));
    }

    /** Moves to the item without telling the listener. */
    public void setCurrentItem(int currentItem) {
        // Stopping first keeps a running settle from ending later and overwriting selected or
        // calling the listener.
        stopAnimation();
        // Stored unchecked. On a non-cyclic wheel, out-of-range rows are skipped in onDraw, while
        // getCurrentItem clamps the value.
        selected = currentItem;
        offset = 0;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getItemsVisibleCount() {
        return itemsVisibleCount;
    }

    public void setItemsVisibleCount(int itemsVisibleCount) {
        this.itemsVisibleCount = Math.max(1, itemsVisibleCount);
        requestLayout();
    }

    public DividerType getDividerType() {
        return dividerType;
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public boolean getAlphaGradient() {
        return alphaGradient;
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int mod(int index, int count) {
        // Java's % keeps the sign of the dividend, so the count is added back: mod(-1, 5) is (-1 +
        // 5) % 5 = 4.
        return ((index % count) + count) % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 100dp wide and exactly itemsVisibleCount rows tall. resolveSize
        // lets the parent's exact or at-most spec override either.
        int width = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize((int) (itemHeight * itemsVisibleCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        int count = itemCount();
        // shift counts the whole rows scrolled and rest is the fraction left over, in [0,
        // itemHeight). Example: offset 1.25 rows gives shift 1 and rest 0.25 rows.
        int shift = (int) Math.floor(offset / itemHeight);
        float rest = offset - shift * itemHeight;
        // One extra row above and two below the visible count cover rows cut off at the edges.
        // With 7 visible, half is 4, so i runs from -4 to 5.
        int half = itemsVisibleCount / 2 + 1;
        // count > 0 avoids mod by zero and getItem on a missing adapter.
        for (int i = -half; i <= half + 1 && count > 0; i++) {
            int index = selected + shift + i;
            if (cyclic) {
                index = mod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - rest;
            float distance = Math.abs(y - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? COLOR_CENTER : COLOR_OUT);
            if (alphaGradient) {
                // Alpha falls with distance from the centre and never goes below 15%. Example: 2
                // rows away with half 4 gives 255 * 0.5 = 127.
                textPaint.setAlpha((int) (255 * Math.max(0.15f, 1f - distance / half)));
            }
            Object item = adapter.getItem(index);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting the midpoint of ascent and descent puts the glyphs' vertical centre on
            // y.
            canvas.drawText(item == null ? "" : item.toString(), getWidth() / 2f,
                    y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        if (dividerType == DividerType.CIRCLE) {
            canvas.drawCircle(getWidth() / 2f, centerY, itemHeight / 2, dividerPaint);
        } else {
            // WRAP insets the two lines by a quarter of the width on each side, and FILL spans the
            // full width.
            float left = dividerType == DividerType.FILL ? 0 : getWidth() / 4f;
            float right = getWidth() - left;
            canvas.drawLine(left, top, right, top, dividerPaint);
            canvas.drawLine(left, bottom, right, bottom, dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are consumed and nothing scrolls.
        if (itemCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY - y positive, which raises offset toward later
                // items.
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // getYVelocity is in px/s and negative for an upward fling, so subtracting it
                // projects forward. Example: offset 10 and velocity -1000 give a target of 310. A
                // tap with no drag still settles and reports the current item.
                settle(offset - velocity * 0.3f);
                break;
            default:
                break;
        }
        return true;
    }

    private float clamp(float value) {
        if (cyclic) {
            return value;
        }
        // The bounds keep the view between item 0 and the last item. Example: selected 2 of 5 with
        // 100 px rows allows -200 to 200.
        float min = -selected * itemHeight;
        float max = (itemCount() - 1 - selected) * itemHeight;
        return Math.max(min, Math.min(value, max));
    }

    /** Scrolls to the item nearest to target, then reports it. */
    private void settle(float target) {
        // Rounds to whole rows before clamping, so the wheel stops on an item: a target of 310
        // with 100 px rows animates to 300.
        float to = clamp(Math.round(target / itemHeight) * itemHeight);
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                animator = null;
                // Read before offset is cleared so that the scrolled rows, wrapped or clamped,
                // move into selected.
                selected = getCurrentItem();
                offset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(selected);
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            // cancel also runs onAnimationEnd, so the listeners are removed first to keep an
            // interrupted settle from changing selected or reporting.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }
}
