/*
 * ViewPager subclass for the preview screen; its two constructors only forward to ViewPager, so it
 * behaves the same.
 */
package org.torbevo.image.picker.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 预览页的 ViewPager
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
