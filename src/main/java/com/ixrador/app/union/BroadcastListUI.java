/*
 * Shows a union's header (avatar, name, renewal state, QR entry) above a paged list of its
 * members. onCreate2 binds the views, reads the union id from the intent, registers for events,
 * builds the list, and then starts the detail request and the first page request. The detail
 * callback fills owner, type and model, which the header click handlers read later. Because of
 * this, clicks made before the detail arrives do nothing or send a null owner. From the second
 * onResume on, both requests run again, so changes made in screens opened from here show up on
 * return. A UnionEventModel arriving on the event bus closes the screen.
 */
package com.ixrador.app.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.MasterInfoModel;
import com.lorvatix.model.UnionDetailModel;
import com.lorvatix.model.UnionEventModel;
import com.lorvatix.model.UnionListModel;
import com.ixrador.app.api.UnionApi;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.money.PayHelper;
import com.gyf.immersionbar.ImmersionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.torbevo.core.Lang;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.kit.imageview.MyCircleImageView;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;
import org.torbevo.pay.PayCompleteModel;
import org.torbevo.prompt.Toaster;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qdhd.miyunkeji.xiupai.R;

/**
 * 简介:广播观众列表
 */

public class BroadcastListUI extends MyBaseActivity {

    /**
     * Puts the union id under "id". onCreate2 reads it back from that key and passes it to the
     * member list request and the pages opened from here.
     */
    public static Intent getStartIntent(Context activity, String uid) {
        Intent i = new Intent(activity, BroadcastListUI.class);
        i.putExtra("id", uid);
        return i;
    }

    private static final class DataHolder {

    }

    DataHolder dataHolder = new DataHolder();

    @BindView(R.id.tv_u_name)
    TextView tvUName;
    @BindView(R.id.tv_u_info)
    TextView tvUInfo;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.iv_u_qrcode)
    ImageView ivUQrcode;
    @BindView(R.id.iv_u_avatar)
    MyCircleImageView ivUAvatar;
    @BindView(R.id.ll_xf)
    LinearLayout ll_xf;

    @BindView(R.id.item_header)
    LinearLayout itemHeader;

    @BindView(com.lorvatix.res.R.id.recyclerView)
    XRecyclerView recyclerView;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_union_audience_list;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        // Turns off system window fitting and uses light status bar icons, so the header can draw
        // under the status bar.
        ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarDarkFont(false).init();

        // Must run before initListener and initData, which use bound fields such as ivUAvatar and
        // tvRecharge.
        ButterKnife.bind(this);
        AppUtils.setOnClick(id(R.id.btn_back), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Read before loadData runs, because the member list request sends this id.
        this.id = Lang.rstring(getIntent(), "id");

        // Registers for onEvent; the matching unregister is in onDestroy.
        AppUtils.eventRegister(this);
        // Must come before loadData, which uses listDataWrapper created here.
        initRecyclerView();
        initData();
        loadData(false);
        initListener();
    }

    private void initListener() {
        AppUtils.setOnClick(ivUAvatar, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // owner stays null until initData succeeds, so comparing from the literal avoids a
                // null dereference. A tap before the detail arrives does nothing. Only an owner
                // value of 1 (stored as "1") opens the edit page.
                if ("1".equals(owner)){
                    startActivity(CreateUnionUI.getStartIntent(getActivity2(), type,"2",id,""));
                }
            }
        });
        AppUtils.setOnClick(id(R.id.ll_sao), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // Passes the union detail loaded by initData on as JSON, once it has arrived.
                if (model == null) return;
                // The union detail travels to the QR page as a JSON string.
                startActivity(QrUnionUI.getStartIntent(getActivity2(), JsonUtils.toJson(model)));
            }
        });
        AppUtils.setOnClick(ll_xf, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // Opens the recharge page with a null argument.
                startActivity(UnionRechargeUI.getStartIntent(getActivity2(),null));
            }
        });
    }

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;

    private void initRecyclerView() {
        // The false flag is stored as isFan.
        BroadcastTemplate template = new BroadcastTemplate(getActivity2(), false, new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                MasterInfoModel model = (MasterInfoModel) item;
                // Opens the member's detail page with the union id and the current owner string.
                // Coming back triggers onResume, which reloads the header and the list.
                startActivityForResult(BroadcasterDetailUI.getStartIntent(getActivity2(),model.getUid(),id,owner),101);

            }
        });
        // Finds the same view as the bound recyclerView field, through a local variable of the
        // same name.
        XRecyclerView recyclerView = (XRecyclerView) findViewById(com.lorvatix.res.R.id.recyclerView);
        this.listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#cccccc")).drawFirstItemTop(false).headerCountToIgnore(1))
                .adapter(template);
        // Pull-to-refresh calls loadData(false), which restarts from the first page. Pulling past
        // the end calls loadData(true) to fetch the next page.
        this.listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        }).setPullToRefreshEnable(true).setPullToLoadMoreEnbale(true);
    }
    /**
     * Asks the wallet API for a union order, then passes the returned total price to tryToPay. On
     * failure it shows the server's reason instead.
     */
    private void getPayMoney(final String unionId){
        WalletApi.payOrderUnion("", unionId, "1", new BaseHttpCallback<PayCompleteModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean suc, FailInfo failInfo, PayCompleteModel model) {
                if (suc) {
                    tryToPay(model.getTotalPrice(),unionId);
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }
    private void tryToPay( String price, final String unionId) {
        // Only a successful payment continues. A failed payment ends here without a message.
        PayHelper.pickPayType("union", getActivity(), price, true, false, unionId, 0,  new PayHelper.Callback() {

            @Override
            public void onPayFinish(boolean suc, PayCompleteModel model) {
                if (suc) {
                    // Confirms the order with the server by order number. On confirmation it opens
                    // a fresh copy of this screen for the union and finishes this one, so the new
                    // instance loads current data.
                    WalletApi.getPayResult(model.getOrderNo(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean suc, FailInfo failInfo, String str) {
                            if (suc) {
                                startActivity(BroadcastListUI.getStartIntent(getActivity2(),unionId));
                                finish();
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * owner, type and model are set only when initData succeeds, and stay null until then.
     */
    private String owner;
    private String type;
    UnionDetailModel model;
    private void initData() {
        UnionApi.getUnionDetail(new BaseHttpCallback<UnionDetailModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean suc, FailInfo failInfo, UnionDetailModel model2) {
                if (suc) {
                    model = model2;
                    // Turns the numeric owner flag into a string, e.g. 1 becomes "1", which the
                    // avatar click compares against.
                    owner = model2.getOwner()+"";
                    Glides.setImageUri(getActivity2(), ivUAvatar, AppUtils.getImageUrl(model2.getHeadIcon()));
                    AppUtils.text(tvUName, model2.getName());
                    type = model2.getType();
                    // Owners see the renewal label and the QR icon; all other users have both
                    // hidden.
                    if (model2.getOwner() ==1){
                        tvRecharge.setVisibility(View.VISIBLE);
                        ivUQrcode.setVisibility(View.VISIBLE);
                        // The dismiss time is parsed as a day with no time part, which gives
                        // midnight at the start of that day in the default time zone. So any
                        // moment on the dismissal day already counts as past it.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        long time = System.currentTimeMillis();
                        final Date d = new Date(time);
                        Date d2 = null;
                        try {
                            d2 = df.parse(model2.getDismissTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Past the dismissal point, the label shows "expired" in orange on the
                        // yellow background. Otherwise it shows "renew" in blue on the red
                        // background.
                        if (d.getTime()>d2.getTime()){
                            tvRecharge.setText("已过期");
                            tvRecharge.setTextColor(Color.parseColor("#ffa300"));
                            tvRecharge.setBackground(getResources().getDrawable(com.lorvatix.app.R.drawable.bg_button_yellow_26));
                        }else {
                            tvRecharge.setText("续费");
                            tvRecharge.setTextColor(Color.parseColor("#0096FF"));
                            tvRecharge.setBackground(getResources().getDrawable(com.lorvatix.app.R.drawable.bg_button_red_26));
                        }
                    }else {
                        tvRecharge.setVisibility(View.GONE);
                        ivUQrcode.setVisibility(View.GONE);
                    }
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    private void loadData(final boolean isLoadMore) {
        // Marks the wrapper as loading before the request, so it can pick the right page number
        // and show the right state.
        listDataWrapper.onLoad(isLoadMore);


        // Requests 30 members per page. The page number comes from the wrapper: the next page when
        // loading more, otherwise the first page.
        UnionApi.getUnionMemberList(id, "" + listDataWrapper.getNextPage(isLoadMore),"30", new BaseHttpCallback<UnionListModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean suc, FailInfo failInfo, UnionListModel listModel) {
                if (suc) {
                    // Passes isLoadMore so the wrapper knows whether this page continues the
                    // current list or replaces it.
                    listDataWrapper.onLoadOk(listModel.getList(), isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });

    }

    /**
     * The first onResume follows onCreate2, which has already loaded everything. Skipping it
     * avoids running both requests twice on open.
     */
    private boolean isFirstCome = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstCome) {
            isFirstCome = false;
        } else {
            initData();
            loadData(false);
        }
    }

    /**
     * Any UnionEventModel posted on the bus closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnionEventModel event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate2.
        AppUtils.eventUnregister(this);
    }

    /**
     * Renders each member row with its avatar and nickname, using the item_broadcast layout.
     */
    public class BroadcastTemplate extends AyoItemTemplate {

        boolean isFan = false;
        public BroadcastTemplate(Activity activity, boolean flag, OnItemClickCallback onItemClickCallback) {
            super(activity, onItemClickCallback);
            this.isFan = flag;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Only MasterInfoModel items are drawn by this template; the item click handler casts
            // to that type.
            return item instanceof MasterInfoModel;
        }

        @Override
        public void onBindViewHolder(Object itemData, int itemPosition, AyoViewHolder holder) {
            final MasterInfoModel model = (MasterInfoModel) itemData;

            ImageView ivAvatar = holder.id(R.id.iv_avatar);
            ImageView ivGender = holder.id(R.id.iv_gender);
            TextView tvName = holder.id(com.lorvatix.app.R.id.tv_name);
            TextView tvDetail = holder.id(R.id.tv_detail);

            // The avatar URL is built from the member's head icon, and the name row shows the
            // nickname.
            Glides.setImageUri(getActivity(),ivAvatar, AppUtils.getImageUrl(model.getHeadIcon()));
            AppUtils.text(tvName, model.getNickname());

        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_broadcast;
        }
    }
}
