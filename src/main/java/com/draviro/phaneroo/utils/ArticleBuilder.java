package com.draviro.phaneroo.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Styled text built piece by piece: each appended piece carries its spans, optionally followed
 * by a line break.
 */
public class ArticleBuilder extends SpannableStringBuilder {

    public ArticleBuilder append(CharSequence text, boolean newLine, Object... spans) {
        int start = length();
        append(text == null ? "" : text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (newLine) append("\n");
        return this;
    }
}
