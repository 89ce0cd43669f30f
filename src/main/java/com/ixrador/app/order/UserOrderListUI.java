/*
 * Hosts four order-status tabs in a ViewPager under a MagicIndicator header. getStartIntent packs
 * the "from" and "role" extras, and onCreate2 reads them back and sets up the status and title
 * bars. It then calls initViewPager1, which builds one MyOrderListFragment for each status "1" to
 * "4" and gives each one the role. The "from" value picks the tab shown first, and "role" picks
 * the four tab titles. The indicator and pager are bound both ways, so tapping a title and swiping
 * stay in step.
 */
package com.ixrador.app.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.viewpager.ViewPagerWrapper;
import com.lorvatix.res.R;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.kit.indicator.CommonMagicIndicatorWrapper;
import org.torbevo.kit.indicator.MagicIndicator;
import org.torbevo.kit.indicator.OnIndicatorItemClickListener;
import org.torbevo.kit.indicator.ViewPagerHelper;

public class UserOrderListUI extends MyBaseActivity {

    /**
     * Both values are read back in onCreate2: from selects the opening tab, and role selects the
     * tab titles and is passed on to each fragment.
     */
    public static Intent getStartIntent(Context context, String from, String role) {
        Intent intent = new Intent(context, UserOrderListUI.class);
        intent.putExtra("from", from);
        intent.putExtra("role", role);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.ac_my_order;
    }

    private String from;//跳转来源 1已发布 2待上门 3已完成，4已取消 或 1待接单 2待维修 3已完成，4已取消
    private String role;//角色，决定标签标题

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        // Both fields must be set before initViewPager1 runs, since it reads them to pick the tab
        // and the titles.
        from = Lang.rstring(getIntent(), "from");
        role = Lang.rstring(getIntent(), "role");

        AppUI.handleStatusBar(this);
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "我的订单");

        initViewPager1();
    }

    private void initViewPager1() {
        ViewPager viewPager = (ViewPager) id(qdhd.miyunkeji.xiupai.R.id.view_pager);
        List<Fragment> fragments = new ArrayList<>();
        // Fragment order must match the title order below and the index chosen from from: index 0
        // holds status "1", and so on up to index 3 for status "4".
        fragments.add(MyOrderListFragment.newInstance("1", role));
        fragments.add(MyOrderListFragment.newInstance("2", role));
        fragments.add(MyOrderListFragment.newInstance("3", role));
        fragments.add(MyOrderListFragment.newInstance("4", role));
        ViewPagerWrapper.bind(this, getSupportFragmentManager(), viewPager, fragments, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // "1" opens index 0, "2" opens index 1 and "3" opens index 2; any other value, "4"
        // included, opens the last tab.
        if(from.equals("1")){
            viewPager.setCurrentItem(0);
        }else if(from.equals("2")){
            viewPager.setCurrentItem(1);
        }else if(from.equals("3")){
            viewPager.setCurrentItem(2);
        }else{
            viewPager.setCurrentItem(3);
        }

        //Indicator
        List<String> titles = new ArrayList<>();
        // Roles "1" and "2" each get their own first two titles, and any other role gets the
        // 待接单/待维修 set; the third and fourth titles are the same in all three cases.
        if(role.equals("1")){//已发布 待上门 已完成 已取消
            titles.add("已发布");
            titles.add("待上门");
            titles.add("已完成");
            titles.add("已取消");
        }else if(role.equals("2")){//待接单、待上门、已完成、已取消
            titles.add("待接单");
            titles.add("待上门");
            titles.add("已完成");
            titles.add("已取消");
        }else{
            titles.add("待接单");
            titles.add("待维修");
            titles.add("已完成");
            titles.add("已取消");
        }
        MagicIndicator magicIndicator = (MagicIndicator) id(qdhd.miyunkeji.xiupai.R.id.magic_indicator);
        // Normal and selected text colours and sizes are given as pairs, and clicking a title
        // moves the pager to that index.
        CommonMagicIndicatorWrapper.from(getActivity2(), magicIndicator)
                .textColor(Lang.rcolor("#999999"), Lang.rcolor("#333333"))
                .lineExactly(20, 2)
                .lineColor(Lang.rcolor("#488EFF"))
                .textSizeSp(15, 20)
                .adjustMode(true)
                .title(titles)
                .listener(new OnIndicatorItemClickListener() {
                    @Override
                    public void onItemClick(int index, View v) {
                        viewPager.setCurrentItem(index);
                    }
                })
                .build();
        // This binding makes the indicator follow the pager's page changes, the reverse direction
        // of the click listener above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

}
