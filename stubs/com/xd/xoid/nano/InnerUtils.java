// Stand-in for the maker's library com.xd.xoid.nano (InnerUtils): small text, colour and size helpers.
package com.xd.xoid.nano;

import android.content.res.Resources;
import android.graphics.Color;

public class InnerUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static int rcolor(String color) {
        return Color.parseColor(color);
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
