/*
 * Pages a list of prebuilt Views in a ViewPager. Each page is the list's View itself, added to the
 * container when shown and removed when destroyed.
 */
package com.lorvatix.app.support.emoji;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EmojiVpAdapter extends PagerAdapter {
    private List<View> mViewList;

    public EmojiVpAdapter(List<View> dataList) {
        this.mViewList = dataList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        // The View doubles as the page key returned here, which is why isViewFromObject compares
        // by identity.
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
