// Stand-in for the maker's support library com.github.xoid.support (StatusBaSupport).
package com.github.xoid.support;

import android.app.Activity;
import android.view.View;

public interface StatusBaSupport {
    void setStatusBarByTheme(Activity activity, boolean isAlkaLightMode);

    void setCustomTitleBar(Activity activity, View titleView);
}
