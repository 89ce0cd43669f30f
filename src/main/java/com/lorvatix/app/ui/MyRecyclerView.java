/*
 * Subclass with no added behaviour; its three constructors forward to the parent with the standard
 * View constructor signatures that layout inflation calls.
 */
package com.lorvatix.app.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 org.torbevo.image.picker.utils.MyRecyclerView 相同（布局和 ButterKnife 按此类名引用）。
 */
public class MyRecyclerView extends org.torbevo.image.picker.utils.MyRecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
