/*
 * A blank title view that ignores selection changes. It lets a CommonNavigator keep title slots
 * and positions for its indicator without drawing any title.
 */
package org.torbevo.kit.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;

import org.torbevo.kit.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 不显示任何内容的标题，只占位置（只用指示线表示页码时用）
 */
public class DummyPagerTitleView extends View implements IPagerTitleView {

    public DummyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }
}
