/*
 * Receives the title views once per build, then scroll positions as a page index plus a fraction
 * toward the next page.
 */
package org.torbevo.kit.indicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * CommonNavigator 的指示线，本身是一个 View，叠在标题上面，按标题的位置画
 */
public interface IPagerIndicator {
    void onTitlesProvided(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset);
}
