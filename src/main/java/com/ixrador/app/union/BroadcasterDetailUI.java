/*
 * Shows one broadcaster's membership in a union: a header with avatar, name and signing date, and
 * a four-page pager of order counts and earnings (day, month, quarter, year) with a tab strip
 * above it. onCreate2 reads the uid, union id and owner flag from the Intent, wires the back and
 * cancel buttons, then calls initData. initData fires two independent requests. The member-detail
 * response fills the header and decides whether the cancel button is shown and whether it quits or
 * kicks. The task-detail response builds the pages through initViewPager and createPageView.
 */
package com.ixrador.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.account.MyUser;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.app.viewpager.ViewPagerWrapper;
import com.lorvatix.model.UnionEventModel;
import com.lorvatix.model.UnionMemberModel;
import com.lorvatix.model.UnionTaskModel;
import com.lorvatix.model.WorkerProfitModel;
import com.ixrador.app.api.UnionApi;
import com.ixrador.app.util.BroadcasterDetailHeaderWrapper;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.kit.imageview.MyCircleImageView;
import org.torbevo.kit.indicator.CommonMagicIndicatorWrapper;
import org.torbevo.kit.indicator.MagicIndicator;
import org.torbevo.kit.indicator.OnIndicatorItemClickListener;
import org.torbevo.kit.indicator.ViewPagerHelper;
import org.torbevo.prompt.Toaster;
import org.greenrobot.eventbus.EventBus;

import qdhd.miyunkeji.xiupai.R;

//主播详情
public class BroadcasterDetailUI extends MyBaseActivity {
    /**
     * Only tv_name below uses com.lorvatix.app.R; the other bound ids come from the app's own R
     * class.
     */
    @BindView(R.id.iv_avatar)
    MyCircleImageView iv_avatar;
    @BindView(com.lorvatix.app.R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.btn_cancel)
    TextView btn_cancel;

    /**
     * Broadcaster whose details are shown; also the member removed by the kick request.
     */
    private String uid;
    private String unionId;
    /**
     * Period argument sent with the member-detail request; nothing in this class changes it.
     */
    private String type = "day";
    BroadcasterDetailHeaderWrapper wrapper;
    private String isOwner;//1表示是会长
    /**
     * Stays false until the member-detail response arrives, so a cancel tap before then takes the
     * kick branch.
     */
    private boolean isMe;//是否是我

    /**
     * The extra keys "owner", "uid" and "id" must match the ones read back in onCreate2.
     */
    public static Intent getStartIntent(Context context, String uid, String unionId, String isOwner) {
        Intent intent = new Intent(context, BroadcasterDetailUI.class);
        intent.putExtra("owner", isOwner);
        intent.putExtra("uid", uid);
        intent.putExtra("id", unionId);
        return intent;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        //沉浸式状态栏
        ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarDarkFont(false).init();
        // Must run before any bound field is touched; it fills iv_avatar, tv_name, tv_date and
        // btn_cancel from the inflated layout.
        ButterKnife.bind(this);

        uid = Lang.rstring(getIntent(), "uid");
        unionId = Lang.rstring(getIntent(), "id");
        isOwner = Lang.rstring(getIntent(), "owner");
        wrapper = BroadcasterDetailHeaderWrapper.bind(this, id(R.id.section_header));
        AppUtils.setOnClick(id(R.id.btn_back), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //退出公会或者解约
        AppUtils.setOnClick(id(R.id.btn_cancel), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // isMe picks the action: true quits the union for the current user, false kicks
                // the shown broadcaster from it.
                if (isMe == true) {//退出公会
                    MyAlertDialog dialog = MyAlertDialog.newDialog(getActivity2());
                    dialog.title("提示");
                    dialog.message("确定要退出公会吗？");
                    dialog.buttonLeft("取消");
                    dialog.buttonRight("确定");
                    dialog.callback(new MyAlertDialog.Callback() {
                        @Override
                        public boolean onLeft() {
                            return true;
                        }

                        @Override
                        public boolean onRight() {
                            // Quitting sends only the union id; the server acts on the logged-in
                            // user.
                            UnionApi.unionQuit(unionId, new BaseHttpCallback<String>() {
                                @Override
                                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String result) {
                                    if (success) {
                                        Toaster.toastLong("退出成功");
                                        // Posted before finish so any EventBus subscriber, such as
                                        // a member list, can refresh after the user leaves.
                                        EventBus.getDefault().post(new UnionEventModel());
                                        finish();
                                    } else {
                                        // On failure the screen stays open and shows the server's
                                        // reason.
                                        Toaster.toastLong(failInfo.reason);
                                    }
                                }
                            });
                            return true;
                        }
                    });
                    dialog.show();

                } else {//解约

                    MyAlertDialog.newDialog(getActivity2()).title("提示").message("确定要与他解约吗？")
                            .buttonLeft("取消").buttonRight("确定").callback(new MyAlertDialog.Callback() {
                        @Override
                        public boolean onLeft() {
                            return true;
                        }

                        @Override
                        public boolean onRight() {
                            // Kicking needs both ids. Unlike quitting, no event is posted before
                            // the screen closes.
                            UnionApi.unionKick(unionId, uid, new BaseHttpCallback<String>() {
                                @Override
                                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String result) {
                                    if (success) {
                                        Toaster.toastLong("解约成功");
                                        finish();
                                    } else {
                                        Toaster.toastLong(failInfo.reason);
                                    }
                                }
                            });
                            return true;
                        }
                    }).show();

                }

            }
        });
        // Runs after both click handlers are set, so the buttons work as soon as the data arrives.
        initData();
    }

    /**
     * The two requests are not ordered, so the header and the pager can fill in either order.
     */
    private void initData() {
        UnionApi.getUnionMemberDetail(uid, type, new BaseHttpCallback<UnionMemberModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, UnionMemberModel model) {
                if (success) {
                    Glides.setImageUri(getActivity2(), iv_avatar, AppUtils.getImageUrl(model.getHeadIcon()));
                    AppUtils.text(tv_name, model.getNickname());
                    // Takes the first ten characters, a yyyy-MM-dd prefix, and swaps dashes for
                    // slashes, giving yyyy/MM/dd. A shorter inTime makes substring throw
                    // StringIndexOutOfBoundsException.
                    AppUtils.text(tv_date, "签约日期：" + model.getInTime().substring(0, 10).replace("-", "/"));

                    //判断是否是自己
                    if (MyUser.getUid().equals(model.getUid())) {
                        isMe = true;
                    } else {
                        isMe = false;
                    }
                    //判断是否是会长
                    if (isOwner.equals("1")) {//是会长
                        if (MyUser.getUid().equals(model.getUid())) {//主播是自己
                            btn_cancel.setVisibility(View.GONE);
                        } else {//主播不是我
                            btn_cancel.setVisibility(View.VISIBLE);
                            btn_cancel.setText("解约");
                        }
                    } else {//不是会长
                        if (MyUser.getUid().equals(model.getUid())) {//是主播是自己
                            btn_cancel.setVisibility(View.VISIBLE);
                            btn_cancel.setText("退出");
                            isMe = true;
                        } else {//主播是其他人，不是自己
                            btn_cancel.setVisibility(View.GONE);
                            isMe = false;
                        }
                    }


                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });

        UnionApi.getUnionTaskDetail(uid, new BaseHttpCallback<UnionTaskModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, UnionTaskModel model) {
                if (success) {
                    // This order (day, month, quarter, year) must match the tab titles in
                    // initViewPager, which reads indexes 0 to 3. Fewer than four entries would
                    // throw there.
                    List<WorkerProfitModel> list = new ArrayList<>();
                    list.add(model.getMemberDayTask());
                    list.add(model.getMemberMonthTask());
                    list.add(model.getMemberQuarterTask());
                    list.add(model.getMemberYearTask());
                    initViewPager(list);
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }


    private void initViewPager(List<WorkerProfitModel> list2) {

        // Builds one page per period from createPageView and hands the pages to ViewPagerWrapper.
        // The page-change listener is left empty because the indicator does the syncing.
        ViewPager viewPager = (ViewPager) id(R.id.view_pager);
        List<View> list = new ArrayList<>();
        list.add(createPageView(list2.get(0)));
        list.add(createPageView(list2.get(1)));
        list.add(createPageView(list2.get(2)));
        list.add(createPageView(list2.get(3)));
        ViewPagerWrapper.bind(this, viewPager, list, new ViewPager.OnPageChangeListener() {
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
        // Opens on the first page, the daily figures.
        viewPager.setCurrentItem(0);

        List<String> titles = new ArrayList<>();
        titles.add("今日");
        titles.add("本月");
        titles.add("本季");
        titles.add("本年");


        MagicIndicator indicator = (MagicIndicator) id(R.id.magic_indicator);
        // Two text colours (grey and blue), a 22 by 2 underline in the same blue, and 16sp text
        // for both states.
        CommonMagicIndicatorWrapper.from(getActivity(), indicator).adjustMode(false)
                .textColor(Lang.rcolor("#666666"), Lang.rcolor("#0096FF"))
                .lineExactly(22, 2)
                .lineWrap(1)
                .lineColor(Lang.rcolor("#0096FF"))
                .textSizeSp(16, 16)
                .title(titles).listener(new OnIndicatorItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A tab tap moves the pager.
                viewPager.setCurrentItem(position);
            }
        }).build();
        // Links the indicator to the pager so swiping also updates the selected tab.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Each page is a fresh layout_profit view inflated without a parent, so the pager can attach
     * it. For example, 3 finished orders and a price of 120 show "3单" and "120元".
     */
    private View createPageView(WorkerProfitModel profitModel) {

        View view = View.inflate(this, R.layout.layout_profit, null);
        TextView tv1 = view.findViewById(R.id.tv1);
        TextView tv2 = view.findViewById(R.id.tv2);
        tv1.setText(profitModel.getOrderFinished() + "单");
        tv2.setText(profitModel.getPrice() + "元");
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_broadcaster_detail;
    }
}
