package com.ixrador.app.util;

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

public class WBClickableSpan extends ClickableSpan {

    private OnClick callback;
    @Override
    public void onClick(@NonNull View widget) {
        callback.onClick();
    }
    public WBClickableSpan(OnClick callback){
        this.callback = callback;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        callback.setStyle(ds);
    }

    public static void setClickableSubstring(TextView textview, SpannableString sp, Pattern pattern , ClickableSpan clickableSpan) {
        Matcher matcher = pattern.matcher(sp.toString());
        boolean used = false;
        while (matcher.find()) {
            String value = matcher.group();
            if (!"".equals(value)) {
                int start = matcher.start();
                int end = matcher.end();
                ClickableSpan span = !used ? clickableSpan : new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        clickableSpan.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        clickableSpan.updateDrawState(ds);
                    }
                };
                used = true;
                sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textview.setText(sp);
                textview.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public static interface OnClick {
        void setStyle(TextPaint ds);

        void onClick();
    }
}
