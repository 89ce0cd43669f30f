/*
 * Two static View helpers: one sets a view's size in pixels and creates layout params when the
 * view has none, and the other removes every item decoration from a RecyclerView.
 */
package com.lorvatix.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 零散的 View 工具
 */
public class Kit {

    /**
     * 宽高单位是 px
     */
    public static void setWidthAndHeight(View v, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // A view that has not been added to a parent may have no params, so plain
        // ViewGroup.LayoutParams are created.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        // setLayoutParams is called even when lp was edited in place, so a new layout pass is
        // requested.
        v.setLayoutParams(lp);
    }

    /**
     * 去掉所有分割线，之后可重新添加
     */
    public static void clearItemDecoration(RecyclerView rv) {
        while (rv.getItemDecorationCount() > 0) {
            // Always removing index 0 avoids skipping entries as the list shifts.
            rv.removeItemDecorationAt(0);
        }
    }
}
