/*
 * Shows the user's contacts in a paged list with pull-to-refresh and load-more, and lets the user
 * switch into a delete mode, mark rows, and delete the marked ones in one request. setview finds
 * the views, initRecycleView builds the list and its item callback, and loadData then fetches
 * pages into contractList and the data wrapper. The mode lives in type and is handed to
 * MyContactsTemplate through getType, and a reload afterwards rebinds every row. delIds collects
 * the marked ids, which the delete button joins and sends, while tapping a row body in the
 * template returns that contact to the caller.
 */
package com.ixrador.app.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.account.MyUser;
import com.lorvatix.model.ContractModel;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.personal.template.MyContactsTemplate;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.ixrador.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class SelectContactsUI extends MyBaseActivity implements View.OnClickListener {
    LinearLayout btn_back;
    LinearLayout ll_search;
    TextView tv_top_title, tv_delete;
    /**
     * Current list mode, which getType hands to the template; onClick only ever stores 0 or 2
     * here, because its first branch sets 1 and then increments.
     */
    int type = 0;
    String userId = "";
    private static final String TAG = "SelectContactsActivity";
    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;
    XRecyclerView rv_my_contacts;
    LinearLayout ll_add_contact;
    private MyContactsTemplate template;
    /**
     * Rows loaded so far, in list order; a successful refresh clears it before adding the first
     * page, and load-more appends to it.
     */
    List<ContractModel.ContractInfoModel> contractList = new ArrayList<>();
    /**
     * Ids of the rows marked in delete mode; the delete button's label shows its size, and onClick
     * joins it with commas for the delete request.
     */
    List<String> delIds = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // listDataWrapper exists only once initRecycleView has run; after that, every resume
        // refetches the first page, for example on returning from the add or edit screen.
        if (listDataWrapper != null) {
            loadData(false);
        }
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        // The order matters: setview finds the views that initRecycleView and initData use, and
        // initRecycleView creates listDataWrapper, which loadData reads for the page number.
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        setview();
        initRecycleView();
        initData();
        loadData(false);
    }

    private void initRecycleView() {
        // The delete-area listener is attached when the item click callback fires for a row (a
        // tap on a delete area without a listener reaches the row), and that first tap toggles too.
        template = new MyContactsTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, final int position, final Object o) {
                final ContractModel.ContractInfoModel m = (ContractModel.ContractInfoModel) o;
                final FrameLayout deleteLayout = view.findViewById(R.id.fl_contact_delete);
                final ImageView iv_contact_delete = view.findViewById(R.id.iv_contact_delete);
                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unmarking clears the flag and removes every copy of the id from delIds;
                        // the i-- keeps the loop from skipping the element that slides into the
                        // removed slot.
                        if (m.isSelect()) {
                            iv_contact_delete.setImageResource(com.lorvatix.app.R.drawable.iv_contract_undelete);
                            m.setSelect(false);
                            contractList.get(position).setSelect(false);
                            for (int i = 0; i < delIds.size(); i++) {
                                if (delIds.get(i).equals(m.getId())) {
                                    delIds.remove(i);
                                    i--;
                                }
                            }
                        } else {
                            // Marking shows the marked icon and appends the id once.
                            iv_contact_delete.setImageResource(com.lorvatix.app.R.drawable.iv_contract_delete);
                            m.setSelect(true);
                            delIds.add(m.getId());
                            contractList.get(position).setSelect(true);
                        }
                        // The label is rebuilt from the size of delIds, so two marked rows give a
                        // count of 2.
                        tv_delete.setText("删除(" + delIds.size() + ")");
                    }
                });
                // In delete mode, this first tap toggles the row right away; in normal mode the
                // area is GONE, so the tap only leaves a listener behind.
                if (deleteLayout.getVisibility() == View.VISIBLE) deleteLayout.performClick();
            }
        });
        listUIWrapper =
                RecyclerViewWrapper.from(getActivity2(), rv_my_contacts)
                        .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                        .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 10.0F, 0)
                                .drawFirstItemTop(true)
                                .headerCountToIgnore(1)
                        )
                        .adapter(template);

        // The wrapper drives paging: loadData tells it a load has started, asks it for the next
        // page number, and reports the result back so it can fill or extend the list.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                // A refresh replaces contractList; load-more appends the next page.
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }

        }).setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(true);
    }

    private void initData() {
        // Sets the title text; userId keeps its empty default unless a stored user id is present.
        tv_top_title.setText("我的联系方式");
        if (!Tools.isNull(SharedPreferenceUtil.getUserId(this))) {
            userId = SharedPreferenceUtil.getUserId(this);
        }
    }


    /*****
     * 加载联系人列表
     *****/
    private void loadData(final boolean isLoadMore) {
        if (listDataWrapper != null) {
            listDataWrapper.onLoad(isLoadMore);
        }
        // Requests 30 rows per page for the logged-in user's mobile number; the page number comes
        // from the wrapper, so a refresh and a load-more ask for different pages.
        OrderApi.getContractList(listDataWrapper.getNextPage(isLoadMore) + "", "30",
                MyUser.user().getUserInfo().getMobile(), new BaseHttpCallback<ContractModel>() {
                    @Override
                    public void onFinish(AyoRequest req, boolean successful, FailInfo error, ContractModel res) {
                        if (successful) {
                            // A reload rebinds rows unselected, so pending ids are dropped with it.
                            if (!isLoadMore) {
                                delIds.clear();
                                if (type == 2) {
                                    tv_delete.setText("删除(" + delIds.size() + ")");
                                }
                            }
                            // A null list leaves contractList as it was, but the wrapper is still
                            // told that the load succeeded.
                            if (res.getList() != null) {
                                if (!isLoadMore) contractList.clear();
                                contractList.addAll(res.getList());
                            }
                            listDataWrapper.onLoadOk(res.getList(), isLoadMore);
                        } else {
                            // On failure, contractList and delIds stay untouched and only the
                            // wrapper receives the reason.
                            listDataWrapper.onLoadError(isLoadMore, error.reason);
                        }
                    }
                });
    }

    private void setview() {
        this.btn_back = (LinearLayout) findViewById(R.id.btn_back);
        this.ll_search = (LinearLayout) findViewById(R.id.ll_search);
        this.tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        this.tv_delete = (TextView) findViewById(R.id.tv_delete);
        this.rv_my_contacts = (XRecyclerView) findViewById(R.id.rv_my_contacts);
        this.ll_add_contact = (LinearLayout) findViewById(R.id.ll_add_contact);
        /**********点击事件***********/
        btn_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_add_contact.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_search:
                // type 0: normal, 1: reset from manage mode, 2: delete mode
                if (type == 0) {
                    // Entering delete mode: type goes from 0 to 1 to 2 before it reaches the
                    // template, so the reload rebinds rows with the delete area shown and the edit
                    // area hidden, and the add button is hidden.
                    type = 1;
                    tv_delete.setText("删除(" + delIds.size() + ")");
                    tv_delete.setTextColor(Color.parseColor("#FF3333"));
                    ll_add_contact.setVisibility(View.GONE);
                    type++;
                    template.getType(type);
                    loadData(false);
                } else if (type == 1) {
                    // Leaves the mode without deleting, and rebinds rows in normal mode, which
                    // clears every row's selection flag.
                    type = 0;
                    tv_delete.setText("管理");
                    tv_delete.setTextColor(Color.parseColor("#3385FF"));
                    ll_add_contact.setVisibility(View.VISIBLE);
                    template.getType(type);
                    loadData(false);
                } else {
                    // Joins the marked ids with commas and no trailing comma, so ids 7 and 9 give
                    // 7,9; with no marks the string stays empty.
                    String id = "";
                    for (int i = 0; i < delIds.size(); i++) {
                        if (i == delIds.size() - 1) {
                            id = id + delIds.get(i);
                        } else {
                            id = id + delIds.get(i) + ",";
                        }
                    }
                    // With nothing marked there is no request, and the else branch just returns to
                    // normal mode and reloads.
                    if (Lang.isNotEmpty(id)) {
                        OrderApi.deleteContract(id, new BaseHttpCallback<String>() {
                            @Override
                            public void onFinish(AyoRequest req, boolean successful, FailInfo error, String res) {
                                if (successful) {
                                    Toaster.toastLong("删除成功！");
                                    // After a successful delete, the screen returns to normal mode
                                    // with a fresh, empty delIds and refetches the first page so
                                    // the deleted rows are gone.
                                    type = 0;
                                    tv_delete.setText("管理");
                                    tv_delete.setTextColor(Color.parseColor("#3385FF"));
                                    template.getType(type);
                                    ll_add_contact.setVisibility(View.VISIBLE);
                                    delIds = new ArrayList<>();
                                    loadData(false);
                                } else {
                                    // On failure the mode and the marks stay as they were, so the
                                    // user can press delete again.
                                    Toaster.toastLong(error.reason);
                                }
                            }
                        });
                    } else {
                        type = 0;
                        tv_delete.setText("管理");
                        tv_delete.setTextColor(Color.parseColor("#3385FF"));
                        template.getType(type);
                        ll_add_contact.setVisibility(View.VISIBLE);
                        loadData(false);
                    }
                }
                break;
            case R.id.ll_add_contact:
                // Opens the contact form with no contact data, unlike the template's edit area,
                // which passes the row's id, name, mobile and gender.
                startActivity(AddOrEditContactUI.getStartIntent(getActivity2()));
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_contacts;
    }
}
