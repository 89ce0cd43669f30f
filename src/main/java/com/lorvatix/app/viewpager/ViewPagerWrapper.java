/*
 * Both bind methods set an adapter and then add a page change listener rather than replacing one,
 * so binding the same pager twice leaves two listeners.
 */
package com.lorvatix.app.viewpager;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvatix.app.support.emoji.EmojiVpAdapter;

import java.util.List;

/**
 * 给 ViewPager 装上 Fragment 页或 View 页，并设置翻页监听。
 */
public class ViewPagerWrapper {

    /**
     * Fragment 页：翻页时通过 setUserVisibleHint 通知各页可见性（BaseFragment.onPageVisibleChanged）。
     */
    @SuppressWarnings("deprecation")
    public static void bind(Activity activity, FragmentManager fm, ViewPager viewPager, final List<Fragment> fragments, ViewPager.OnPageChangeListener listener) {
        // The one-argument FragmentPagerAdapter constructor keeps the setUserVisibleHint
        // visibility behaviour; getItem and getCount read the given list directly.
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * View 页：每页一个现成的 View，用现成的 EmojiVpAdapter。
     */
    public static void bind(Activity activity, ViewPager viewPager, final List<View> views, ViewPager.OnPageChangeListener listener) {
        viewPager.setAdapter(new EmojiVpAdapter(views));
        viewPager.addOnPageChangeListener(listener);
    }
}
