/*
 * One page of an order list, filtered by the status and role passed to newInstance. onCreate2
 * reads those arguments, builds the list with OrderListTemplate rows, and loads the first page.
 * The list reloads on every onResume, and whenever it becomes visible without the fragment manager
 * causing the change. loadData picks the endpoint by role: "1" uses getOrderList, "2" uses
 * getMasterOrderList, and any other value uses getOrderCompanyList. Every result or failure goes
 * back to the same XRecyclerViewDataWrapper.
 */
package com.ixrador.app.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lorvatix.app.MyBaseFragment;
import com.lorvatix.model.Order2Model;
import com.lorvatix.model.OrderInfoModel;
import com.lorvatix.res.R;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.order.template.OrderListTemplate;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;

public class MyOrderListFragment extends MyBaseFragment {

    private String status;

    private String role;//身份 1 企业 2 工人


    /**
     * The arguments go into a Bundle so they survive the fragment being re-created; onCreate2
     * reads them back with Lang.rstring.
     */
    public static MyOrderListFragment newInstance(String status,String role) {

        Bundle bundle = new Bundle();
        MyOrderListFragment fragment = new MyOrderListFragment();
        bundle.putString("status", status);
        bundle.putString("role", role);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.fg_order_state;
    }

    @Override
    protected void onPageVisibleChanged(boolean visibleToUser, boolean invokeFromFragmentManager) {
        super.onPageVisibleChanged(visibleToUser, invokeFromFragmentManager);
        // The null check drops calls that arrive before initRecyclerView has created
        // listDataWrapper, because loadData dereferences it immediately.
        if (visibleToUser && !invokeFromFragmentManager) {
            if (listDataWrapper != null) {
                loadData(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the wrapper exists, so returning from the detail screen refreshes the
        // list.
        if (listDataWrapper != null) {
            loadData(false);
        }
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        // Both values must be set before initRecyclerView, which hands them to the template and
        // the click handler. They must also be set before loadData, which calls role.equals.
        status = Lang.rstring(getArguments(), "status");
        role = Lang.rstring(getArguments(), "role");
        initRecyclerView();
        loadData(false);
    }

    RecyclerViewWrapper listUIWrapper;
    XRecyclerViewDataWrapper listDataWrapper;

    private void initRecyclerView() {
        // A row tap casts the model to OrderInfoModel and opens the detail screen. It passes the
        // role, the order id, this list's status filter, and the order's own status.
        OrderListTemplate template = new OrderListTemplate(getActivity(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup p, View v, int position, Object model) {
                OrderInfoModel m = (OrderInfoModel) model;
                //跳转详情页
                startActivity(CompanyOrderDetailUI.getStartIntent(getActivity2(), role, m.getId(),status,m.getStatus()));
            }
        },status,role);

        XRecyclerView view = (XRecyclerView) findViewById(R.id.recyclerView);
        listUIWrapper = RecyclerViewWrapper
                .from(getActivity(), view)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .adapter(template);

        listDataWrapper = new XRecyclerViewDataWrapper(getActivity(), listUIWrapper,
                new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
                    @Override
                    public void onRefreshTriggerd() {
                        loadData(false);
                    }

                    @Override
                    public void onLoadMoreTriggerd() {
                        loadData(true);
                    }
                }).setPullToRefreshEnable(true).setPullToLoadMoreEnbale(false);
    }

    /**
     * Example: a pull-to-refresh on a tab with role "2" calls getMasterOrderList with the page
     * returned by getNextPage(false) and this tab's status.
     */
    private void loadData(final boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);

        if(role.equals("1"))//雇主
        {
            OrderApi.getOrderList(listDataWrapper.getNextPage(isLoadMore)+"", status, new BaseHttpCallback<Order2Model>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, Order2Model model) {
                    if (success) {
                        listDataWrapper.onLoadOk(model.getList(), isLoadMore);
                    } else {
                        listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                    }
                }
            });
        }else if(role.equals("2"))//接单员
        {
            OrderApi.getMasterOrderList(listDataWrapper.getNextPage(isLoadMore)+"", status, new BaseHttpCallback<Order2Model>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, Order2Model model) {
                    if (success) {
                        listDataWrapper.onLoadOk(model.getList(), isLoadMore);
                    } else {
                        listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                    }
                }
            });
        }else{//跟进人
            // Unlike the other two endpoints, this call also sends a page size of "30" and an
            // empty fourth argument.
            OrderApi.getOrderCompanyList(listDataWrapper.getNextPage(isLoadMore)+"",  "30", status, "", new BaseHttpCallback<Order2Model>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, Order2Model model) {
                    if (success) {
                        listDataWrapper.onLoadOk(model.getList(), isLoadMore);
                    } else {
                        listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                    }
                }
            });
        }

    }

}
