/*
 * Draws a run of text with a two-color linear gradient instead of a solid color, either across the
 * span's width or down the font's height. getSize measures the text and stores the width. draw
 * then uses that width as the length of the horizontal gradient, so draw relies on getSize having
 * run first for the same text.
 */
package com.jallavel.common.utils;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class LinearGradientFontSpan extends ReplacementSpan {

    private int startColor;
    private int endColor;
    private boolean isLeftToRight;// 渐变方向
    private int mSize;

    public LinearGradientFontSpan(int startColor, int endColor, boolean isLeftToRight) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.isLeftToRight = isLeftToRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        mSize = (int) paint.measureText(text, start, end);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Shader mShader;
        if(isLeftToRight){
            // The gradient starts at x, where the span is drawn. REPEAT tiles it beyond mSize.
            mShader =  new LinearGradient(x, 0, x + mSize, 0, startColor, endColor, Shader.TileMode.REPEAT);
        }else{
            // The vertical gradient runs from y 0 down to the font height, descent minus ascent,
            // and repeats beyond it.
            mShader =  new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(), startColor, endColor, Shader.TileMode.REPEAT);
        }
        paint.setShader(mShader);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
