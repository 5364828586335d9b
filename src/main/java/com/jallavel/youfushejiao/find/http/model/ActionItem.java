/*
 * Pairs an optional Drawable with a title. The constructors take both directly, or look up the
 * text and the drawable by resource id through the given Context.
 */
package com.jallavel.youfushejiao.find.http.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Drawable mDrawable, CharSequence mTitle) {
        this.mDrawable = mDrawable;
        this.mTitle = mTitle;
    }

    /**
     * Title-only item: mDrawable is explicitly null, so readers must handle a missing icon.
     */
    public ActionItem(final CharSequence title) {
        mDrawable=null;
        mTitle = title;
    }

    /**
     * Both ids are resolved through Resources, so an unknown id fails here rather than later.
     */
    public ActionItem(final Context context,final int titleId,int bgId) {
        mTitle = context.getResources().getText(titleId);
        mDrawable =context.getResources().getDrawable(bgId);
    }

    public ActionItem(final Context context, final CharSequence title,int bgId) {
        mTitle = title;
        mDrawable =context.getResources().getDrawable(bgId);
    }
    public void setItemTv(final CharSequence title){
        mTitle=title;
    }
}
