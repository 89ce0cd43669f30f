/*
 * Marks every non-empty regex match in a text view's text as clickable, with taps and paint
 * styling handed to an OnClick callback. The string overload wraps the view's current text and
 * compiles the pattern, then passes both to the matching loop. That loop attaches the given span
 * to the first match and a forwarding wrapper to each later match. It then reinstalls the text
 * with the link movement method so taps reach the spans.
 */
package com.lorvatix.app.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 点击span
 */
public class WBClickableSpan extends ClickableSpan {
    private OnClick callback;

    @Override
    public void onClick(@NonNull View widget) {
        callback.onClick();
    }

    public WBClickableSpan(OnClick callback) {
        this.callback = callback;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The callback may change the paint here, such as color or underline, for the spanned
        // range.
        callback.setStyle(ds);
    }

    public static void setClickableSubstring(TextView tv, SpannableString spannableString, Pattern pattern, ClickableSpan span) {

        Matcher matcher = pattern.matcher(spannableString.toString());
        boolean first = true;
        while (matcher.find()) {
            String key = matcher.group();
            // Empty matches, such as those from a pattern like "a*", are skipped; find still
            // advances past them, so the loop ends.
            if ("".equals(key)) {
                continue;
            }
            // The matcher's own range is used, so each match keeps its real position.
            int start = matcher.start();
            int end = matcher.end();

            // One span object can cover only one range in a Spannable, and setting it again moves
            // it, so later matches get a wrapper that forwards onClick and updateDrawState to the
            // original. For example, "\\d+" on "a12b34" puts the span on 1..3 and a wrapper on
            // 4..6.
            spannableString.setSpan(first ? span : delegate(span), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            first = false;

            // The text and LinkMovementMethod are set only when at least one non-empty match
            // exists; the movement method is what routes touches to ClickableSpan.onClick.
            tv.setText(spannableString);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static ClickableSpan delegate(final ClickableSpan target) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                target.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                target.updateDrawState(ds);
            }
        };
    }

    public static void setClickableSubstring(TextView textView, String regexStr, WBClickableSpan span) {
        SpannableString sp = new SpannableString(textView.getText());
        Pattern pattern = Pattern.compile(regexStr);
        setClickableSubstring(textView, sp, pattern, span);
    }

    public interface OnClick {
        void onClick();

        void setStyle(TextPaint ds);
    }
}
