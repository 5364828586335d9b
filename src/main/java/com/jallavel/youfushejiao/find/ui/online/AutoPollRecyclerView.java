/*
 * Scrolls itself by posting a task that moves the list 2 px on each axis and reposts itself every
 * 16 ms while running is set. start begins the loop once. stop clears the flag and any pending
 * post, and detaching from the window calls stop.
 */
package com.jallavel.youfushejiao.find.ui.online;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The avatar wall of online match: once started it scrolls on by itself, a few pixels a frame.
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long TIME_AUTO_POLL = 16;
    private boolean running;
    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // RecyclerView ignores the axis its layout manager cannot scroll.
                scrollBy(2, 2);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // The guard keeps repeated start calls from running two loops at double speed.
        if (!running) {
            running = true;
            postDelayed(autoPollTask, TIME_AUTO_POLL);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before detaching so the task does not keep reposting while off screen.
        stop();
        super.onDetachedFromWindow();
    }
}
