// Stand-in for SmartRefreshLayout 2.x: the served AARs are built on the old Android support library, which no
// registry here serves, so they cannot load. Called members only.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setText("上拉加载更多");
    }

    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }
}
