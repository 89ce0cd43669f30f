/*
 * Screen where the user picks one of two options and then moves on to the creation screen with
 * that choice. onCreate2 binds the holder's views, builds a two-item selection group with the
 * first item selected, and wires the continue and back actions. While the screen is alive it
 * listens on a shared center and closes itself once the user is reported as a child or an agent.
 * onDestroy2 removes that listener, so the register and unregister calls must stay paired.
 */
package com.ixrador.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.app.ui.SimpleButtonGroup;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

import qdhd.miyunkeji.xiupai.R;

/**
 * 申请工会
 */
public class UnionIntroUI extends MyBaseActivity {

    private String from;
    /**
     * Mirrors the chosen item as "1" for the first item and "2" for the second, and the selection
     * callback keeps it in step.
     */
    private String type = "1";

    public static Intent getStartIntent(Context context, String from) {
        Intent intent = new Intent(context, UnionIntroUI.class);
        intent.putExtra("from", from);
        return intent;
    }

    private ViewHolder viewHolder = new ViewHolder();
    static final class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;

        @BindView(R.id.item1)
        View item1;
        @BindView(R.id.iv_item1)
        ImageView iv_item1;
        @BindView(R.id.item2)
        View item2;
        @BindView(R.id.iv_item2)
        ImageView iv_item2;
        @BindView(R.id.btn_login)
        TextView btn_login;

        @BindView(com.lorvatix.res.R.id.tb_container_left)
        FrameLayout tb_container_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_union_intro;
    }

    @Override
    protected void onCreate2(View content, Bundle savedInstanceState) {
        super.onCreate2(content, savedInstanceState);

        ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarDarkFont(true).init();
        // Binding must come before any use of the viewHolder fields, such as the click handlers
        // wired below.
        ButterKnife.bind(viewHolder, content);

        from = Lang.rstring(getIntent(), "from");

        final List<View> items = new ArrayList<>();
        items.add(findViewById(R.id.item1));
        items.add(findViewById(R.id.item2));
        buttonGroup = new SimpleButtonGroup(getActivity(), items, new SimpleButtonGroup.OnSelectedCallback() {
            @Override
            public void onSelected(int index) {
                // Every item's background is cleared on each selection, before the type value is
                // updated.
                for (View item : items) {
                    item.setBackground(null);
                }
               if(index==0){
                   type = "1";
               }else {
                   type = "2";
               }
            }
        });
        buttonGroup.setSelect(0);

        AppUtils.setOnClick(viewHolder.btn_login, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // The index read here decides the last argument: index 0 passes "1" and any other
                // index passes "2". Both branches then finish this screen, so pressing back does
                // not return to it.
                if (buttonGroup.getCurrentSelected() == 0) {
                    startActivity(CreateUnionUI.getStartIntent(getActivity2(), from,"1","","1"));
                    finish();
                }else {
                    startActivity(CreateUnionUI.getStartIntent(getActivity2(), from,"1","","2"));
                    finish();
                }
            }
        });
        AppUtils.setOnClick(viewHolder.tb_container_left, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




        UnionCenter.getDefault().register(this, new UnionCenter.Callback() {
            @Override
            public void onAgentStatusChange(boolean isChild, boolean isAgent) {
                // Either flag being true means the user's role has changed, so the screen is left
                // through the normal back path.
                if (isChild || isAgent) {
                    UnionIntroUI.this.onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Drops the listener registered in onCreate2, so the center no longer calls into a
        // destroyed activity.
        UnionCenter.getDefault().unregister(this);
    }

    SimpleButtonGroup buttonGroup;
}
