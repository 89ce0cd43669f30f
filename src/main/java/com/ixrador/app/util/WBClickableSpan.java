/*
 * Hands both the click action and the text styling of a clickable span to one OnClick callback, so
 * a caller supplies behavior and appearance in a single object. The static helper only forwards
 * its arguments to the like-named class in com.lorvatix.app.text.
 */
package com.ixrador.app.util;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

public class WBClickableSpan extends ClickableSpan {

    private OnClick callback;
    @Override
    public void onClick(@NonNull View widget) {
        // The callback must be non-null, since it is used on every tap and every draw.
        callback.onClick();
    }
    public WBClickableSpan(OnClick callback){
        this.callback = callback;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass is not called, so the default link color and underline appear only if
        // setStyle sets them.
        callback.setStyle(ds);
    }

    public static void setClickableSubstring(TextView textview, SpannableString sp, Pattern pattern , ClickableSpan clickableSpan) {
        com.lorvatix.app.text.WBClickableSpan.setClickableSubstring(textview, sp, pattern, clickableSpan);
    }

    public static interface OnClick {
        void setStyle(TextPaint ds);

        void onClick();
    }
}
