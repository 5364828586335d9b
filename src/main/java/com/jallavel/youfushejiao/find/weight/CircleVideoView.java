/*
 * A FrameLayout built in code: a centre-cropped cover image and a centred play label on a dark
 * background. The row binds it with setVideoUrl, setVideoImgUrl and setPostion. A tap on any part
 * first tells the OnPlayClickListener the stored position, then asks the system for an app that
 * can view the URL as video.
 */
package com.jallavel.youfushejiao.find.weight;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavel.common.utils.GlideUtils;

/**
 * A video post: its cover picture with a play label. A tap reports the row position and opens the
 * video in the system player.
 */
public class CircleVideoView extends FrameLayout {

    private final ImageView cover;
    private String videoUrl;
    /**
     * Row index passed back on a tap; it stays 0 unless set.
     */
    private int postion;
    private OnPlayClickListener onPlayClickListener;

    public CircleVideoView(Context context) {
        this(context, null);
    }

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#263238"));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView play = new TextView(context);
        play.setText("▶ 播放");
        play.setTextColor(Color.WHITE);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (onPlayClickListener != null) {
                // The listener is told even when no URL is set.
                onPlayClickListener.onPlayClick(postion);
            }
            if (videoUrl != null) {
                // When no installed app handles video, the exception is dropped, so the tap only
                // reaches the listener.
                try {
                    // NEW_TASK lets the start succeed from a non-activity context.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.parse(videoUrl), "video/*")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        // Loads through GlideUtils straight into the cover view.
        GlideUtils.loadUrl(getContext(), videoImgUrl, cover);
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public interface OnPlayClickListener {
        void onPlayClick(int pos);
    }
}
