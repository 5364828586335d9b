/*
 * Wraps text in a SpannableStringBuilder and adds a URLSpan over each run that Android's WEB_URL
 * pattern matches, using the matched text as the link target.
 */
package com.jallavel.youfushejiao.find.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Post text with its web links made tappable.
 */
public class UrlUtils {

    public static SpannableStringBuilder formatUrlString(String contentStr) {
        // Null becomes empty text, which gives a result with no spans.
        SpannableStringBuilder sp = new SpannableStringBuilder(contentStr == null ? "" : contentStr);
        Matcher matcher = Patterns.WEB_URL.matcher(sp);
        while (matcher.find()) {
            // Exclusive on both ends, so text inserted next to a link does not become part of it.
            sp.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
