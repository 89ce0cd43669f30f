/*
 * Shows the company's orders in a pull-to-refresh list titled with the company nickname, and lets
 * the user pay for every listed order at once. onCreate2 builds the list wrapper, starts the order
 * load and the company detail request, wires the click handlers and picks a location for new
 * orders. Each successful load rebuilds the shared ids string. The pay button sends that string
 * through getPayMoney, tryToPay and a pay-result check, then closes the screen. Other taps open
 * the order creation, master selection and order list screens, and each later return to this
 * screen reloads the orders through onResume.
 */
package com.ixrador.app.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.CompanyDetailModel;
import com.lorvatix.model.Order2Model;
import com.lorvatix.model.OrderInfoModel;
import com.lorvatix.model.OrderModel;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.api.UserApi;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.manufacturer.template.CompanyOrderTemplate;
import com.ixrador.app.master.MasterSelectUI;
import com.ixrador.app.money.PayHelper;
import com.ixrador.app.order.OrderCreateUI;
import com.ixrador.app.order.UserOrderListUI;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;
import org.torbevo.map.LocModel;
import org.torbevo.map.location.LocCenter;
import org.torbevo.pay.PayCompleteModel;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

//权威指定
public class CompanyDesignateUI extends MyBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.lorvatix.res.R.id.tv_title)
    TextView tvTitle;
    /**
     * Marks the first onResume, which follows the load already started in onCreate2, so that only
     * later resumes reload the list.
     */
    private boolean isFirst = true;
    @BindView(R.id.iv_contract)
    ImageView ivContract;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.item1)
    LinearLayout item1;
    @BindView(R.id.item2)
    LinearLayout item2;
    @BindView(R.id.item3)
    LinearLayout item3;
    @BindView(com.lorvatix.res.R.id.recyclerView)
    XRecyclerView recyclerView;
    /**
     * Looked up by the same id as recyclerView and used only to build the list wrapper.
     */
    private XRecyclerView recyclerView1;
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    List<OrderModel> list = new ArrayList<>();
    /**
     * Comma-joined ids of the orders from the last successful load, sent to both payment calls; it
     * stays empty until a load succeeds, and stays empty when a load returns no orders.
     */
    String ids = "";

    /**
     * Location passed to the order creation screen; it is set at the end of onCreate2, before any
     * click can read it.
     */
    LocModel loc;


    public static Intent getStartIntent(Context context) {
        return new Intent(context, CompanyDesignateUI.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_company_designate;
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        ButterKnife.bind(this);
        // The list wrapper must exist before loadData runs, because loadData calls it straight
        // away.
        initRecyclerView();
        loadData(false);
        initListener();
        initData();

        // Without a latest location, fixed fallback coordinates are used, so the add click always
        // has a location to pass.
        loc = LocCenter.getDefault().getLatestLocation();
        if (loc == null) {
            loc = new LocModel();
            loc.setLat(36.00);
            loc.setLnt(120.00);
        }

    }

    private void initData() {
        UserApi.getCompanyDetail(new BaseHttpCallback<CompanyDetailModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo error, CompanyDetailModel data) {
                if (ok) {

                    AppUtils.text(tvTitle,data.getNickname());
                } else {
                    Toaster.toastLong(error.reason);
                }
            }
        });
    }

    private void initRecyclerView() {
        CompanyOrderTemplate template = new CompanyOrderTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View viewItem, int item, Object node) {
                OrderInfoModel m = (OrderInfoModel) node;

            }
        });
        recyclerView1 = (XRecyclerView) findViewById(com.lorvatix.res.R.id.recyclerView);
        listUIWrapper =RecyclerViewWrapper.from(getActivity2(), recyclerView1)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .adapter(template);
        // Pull to refresh reloads the whole list, and pull to load more is enabled but always
        // reports a final page with no data.
        listDataWrapper =new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onLoadMoreTriggerd() {
                // 一次请求已取回全部订单，没有下一页
                listDataWrapper.onLoadOk(null, true);
            }

            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }
        }).setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(true);
    }

    private void initListener() {
        AppUtils.setOnClick(ivBack, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppUtils.setOnClick(ivContract, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // An empty id is passed here, whereas list rows pass their own order id.
                startActivity(MasterSelectUI.getStartIntent(getActivity2(),""));
            }
        });

        AppUtils.setOnClick(item1, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // The three entries differ only in the first argument, 1, 2 or 3; the second
                // argument is always 3.
                startActivity(UserOrderListUI.getStartIntent(getActivity2(),"1","3"));
            }
        });

        AppUtils.setOnClick(item2, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(UserOrderListUI.getStartIntent(getActivity2(),"2","3"));
            }
        });

        AppUtils.setOnClick(item3, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(UserOrderListUI.getStartIntent(getActivity2(),"3","3"));
            }
        });

        AppUtils.setOnClick(llAdd, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Request code 101; this screen refreshes its list through onResume when it comes
                // back.
                startActivityForResult(OrderCreateUI.getStartIntent(getActivity2(),"2",loc.getTitle(),loc.getAddress(),loc.getLat()+"",loc.getLnt()+""),101);
            }
        });

        AppUtils.setOnClick(btnOk, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                getPayMoney();
            }
        });
    }

    /**
     * First step of payment: the server prices the orders in ids and returns a total, which
     * tryToPay hands to the payment picker; on failure the reason is shown and nothing more
     * happens.
     */
    private void getPayMoney() {
        WalletApi.payOrderService("", ids, "1", new BaseHttpCallback<PayCompleteModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo error, PayCompleteModel data) {
                if (ok) {
                    tryToPay(data.getTotalPrice());
                } else {
                    Toaster.toastLong(error.reason);
                }
            }
        });
    }

    private void tryToPay(String price) {
        // Only a payment reported as ok is confirmed through getPayResult with its order number,
        // and only a confirmed result closes the screen; a payment reported as not ok does nothing
        // here.
        PayHelper.pickPayType("order", getActivity(), price, true, false, ids, 0, new PayHelper.Callback() {
            @Override
            public void onPayFinish(boolean ok, PayCompleteModel payCompleteModel) {
                if (ok) {
                    WalletApi.getPayResult(payCompleteModel.getOrderNo(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean ok, FailInfo error, String data) {
                            if (ok) {
                                finish();
                            } else {
                                Toaster.toastLong(error.reason);
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadData(boolean loadMore) {
        listDataWrapper.onLoad(loadMore);

        // The list is fetched in a single request with these fixed arguments.
        OrderApi.getOrderCompanyList( "1", "100000","0","", new BaseHttpCallback<Order2Model>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo error, Order2Model data) {
                if (ok) {
                    // ids is rebuilt from scratch on each successful load: ids 7, 9 and 12 give
                    // "7,9,12", a single id 7 gives "7", and no orders leave it empty. A failed
                    // load keeps the previous value.
                    ids = "";
                    if (data.getList() != null && data.getList().size() != 0) {
                        for (int i = 0; i < data.getList().size(); i++) {
                            OrderInfoModel m = data.getList().get(i);
                            if (i == data.getList().size() - 1) {
                                ids += m.getId();
                            } else {

                                ids += m.getId() + ",";
                            }
                        }
                    }

                    // loadMore is false on every call in this class.
                    listDataWrapper.onLoadOk(data.getList(),loadMore);

                } else {

                    listDataWrapper.onLoadError(loadMore, error.reason);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isFirst) {
            isFirst = false;
        } else {
            // Later resumes, such as returning from order creation or an order list, reload both
            // the list and ids.
            loadData(false);
        }
    }

}
