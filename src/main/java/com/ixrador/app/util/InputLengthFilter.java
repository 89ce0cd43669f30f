/*
 * Caps a text field at a fixed character count: each edit is kept whole, cut to the space left, or
 * dropped, and a surrogate pair is never split.
 */
package com.ixrador.app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputLengthFilter implements InputFilter {
    private final int mMax;
    public InputLengthFilter(int max) {
        //最多可输入的字符数
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //替换后还能容纳的字符数
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        //全部可以输入
        if (keep >= end - start) {
            return null;
        }
        // Example: max 5, dest holds 3, a 4-char paste gives keep 2; if the 2nd char is a high
        // surrogate, only 1 char is kept.
        keep += start;
        //不截断代理对
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
