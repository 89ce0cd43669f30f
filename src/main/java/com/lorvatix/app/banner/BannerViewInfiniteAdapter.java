/*
 * Adapter for a banner that never runs out of pages. getCount reports Integer.MAX_VALUE, and each
 * position is reduced modulo the list size to pick its data. Subclasses supply getViewHolder and
 * bindHolder. instantiateItem attaches the holder's root view to the container and uses that view
 * as the page object, and destroyItem detaches it.
 */
package com.lorvatix.app.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 无限轮播的banner
 */
public abstract class BannerViewInfiniteAdapter<T extends BaseViewHolder, D> extends PagerAdapter {

    /**
     * Data shared by all pages. Its size is the modulus for every position.
     */
    private List<D> mDataList;

    private OnItemClick onItemClickCallback;

    public BannerViewInfiniteAdapter(List<D> datas) {
        mDataList = datas;
    }

    @Override
    public int getCount() {
        // Large enough that automatic rolling never reaches the last page.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public abstract T getViewHolder(ViewGroup container, int position);

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // A null or empty list gives no page and a null key.
        if (mDataList == null || mDataList.size() == 0) return null;

        // For example, with 4 items, position 10 binds index 2 (10 % 4), while setPosition keeps
        // 10.
        final T holder = getViewHolder(container, position % mDataList.size());
        holder.rootView.setLayoutParams(new ViewPager.LayoutParams());
        holder.setPosition(position);
        bindHolder(holder, position % mDataList.size(), mDataList.get(position % mDataList.size()));
        // Only pages built after setOnItemClick get this listener, which takes the place of the
        // holder's own click listener.
        if (this.onItemClickCallback != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The data is looked up again at click time, using the unreduced position.
                    onItemClickCallback.onItemClick(v, position, mDataList.get(position % mDataList.size()));
                }
            });
        }
        container.addView(holder.rootView);
        return holder.rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    protected abstract void bindHolder(T holder, int position, D data);

    public interface OnItemClick<D> {

        void onItemClick(View view, int position, D itemData);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClickCallback = onItemClick;
    }

}
