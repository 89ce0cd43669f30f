// Stand-in for SmartRefreshLayout 2.x: the served AARs are built on the old Android support library, which no
// registry here serves, so they cannot load. Called members only.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setText("下拉刷新");
    }
}
