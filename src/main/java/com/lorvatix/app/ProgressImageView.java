/*
 * Adds no behavior to LoadingImageView. The three constructors pass through so the view can be
 * created in code or inflated from XML, with or without a default style attribute.
 */
package com.lorvatix.app;

import android.content.Context;
import android.util.AttributeSet;

import org.torbevo.image.picker.utils.LoadingImageView;

/**
 * 加载中的转圈图，与 org.torbevo.image.picker.utils.LoadingImageView 相同（布局里按此类名引用）。
 */
public class ProgressImageView extends LoadingImageView {

    public ProgressImageView(Context context) {
        super(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
