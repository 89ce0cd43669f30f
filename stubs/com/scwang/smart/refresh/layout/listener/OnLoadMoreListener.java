// Stand-in for SmartRefreshLayout 2.x: the served AARs are built on the old Android support library, which no
// registry here serves, so they cannot load. Called members only.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
