/*
 * Supplies CommonNavigator with the title count, one title per index and one indicator. build
 * calls them in that order on every rebuild.
 */
package org.torbevo.kit.indicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 给 CommonNavigator 提供标题个数、每个标题和指示线
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
