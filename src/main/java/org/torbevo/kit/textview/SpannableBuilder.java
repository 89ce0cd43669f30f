/*
 * Wraps a string in a SpannableString and adds foreground colour spans where a keyword matches.
 * textColor calls can be chained, and build returns the styled text.
 */
package org.torbevo.kit.textview;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 给文字中的关键字上色
 */
public class SpannableBuilder {

    private final String text;
    private final SpannableString spannable;

    private SpannableBuilder(String text) {
        // A null text is treated as empty, so later searches simply find nothing.
        this.text = text == null ? "" : text;
        this.spannable = new SpannableString(this.text);
    }

    public static SpannableBuilder from(String text) {
        return new SpannableBuilder(text);
    }

    /**
     * 从 start 处开始，把每一处 keyword 染成 color
     */
    public SpannableBuilder textColor(String keyword, int start, int color) {
        // A null or empty keyword is ignored, which also avoids matching at every index.
        if (TextUtils.isEmpty(keyword)) return this;
        // A negative start is raised to 0.
        int index = text.indexOf(keyword, Math.max(0, start));
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: keyword "aa" in
            // "aaaa" colours ranges 0–2 and 2–4.
            index = text.indexOf(keyword, index + keyword.length());
        }
        return this;
    }

    public CharSequence build() {
        return spannable;
    }
}
