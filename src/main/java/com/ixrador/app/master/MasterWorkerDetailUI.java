/*
 * Shows one worker's profile and a paged list of comments on that worker, for a worker id passed
 * in the launching intent, with a button that starts order creation for that worker. onCreate2
 * binds the views and reads the "from" and "uid" extras. It then wires the button, requests the
 * profile, builds the list and requests the first comment page. initRecycleView has to run before
 * loadData, because loadData uses the list data wrapper that it creates. The profile callback
 * stores model, which the button serializes when clicked. The comment callbacks feed each page
 * into the list wrapper, which also calls loadData again on pull-to-refresh and load-more.
 */
package com.ixrador.app.master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.app.view.RatingBar;
import com.lorvatix.model.CommentListModel;
import com.lorvatix.model.MasterInfoModel;
import com.ixrador.app.api.MasterApi;
import com.ixrador.app.master.template.MasterWorkerTemplate;
import com.ixrador.app.order.OrderCreateUI;
import com.gyf.immersionbar.ImmersionBar;

import org.torbevo.core.Lang;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.kit.imageview.MyCircleImageView;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class MasterWorkerDetailUI  extends MyBaseActivity {


    @BindView(R.id.iv_worker_head)
    MyCircleImageView ivWorkerHead;
    @BindView(R.id.tv_worker_name)
    TextView tvWorkerName;
    @BindView(R.id.tv_worker_entro)
    TextView tvWorkerEntro;
    @BindView(R.id.ll_shifu_detail)
    LinearLayout llShifuDetail;
    @BindView(R.id.tv_worker_service)
    TextView tvWorkerService;
    @BindView(R.id.tv_worker_commet)
    TextView tvWorkerCommet;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.rb_worker_comment)
    RatingBar rbWorkerComment;
    @BindView(R.id.ll_shang)
    LinearLayout llShang;
    @BindView(com.lorvatix.res.R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.btn_ok)
    Button btnOk;


    /**
     * The UI wrapper owns the RecyclerView's layout, divider and adapter; the data wrapper built
     * on top of it tracks paging and the refresh state.
     */
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;
    /**
     * Both strings are read from the intent extras in onCreate2, so they are set before any method
     * below runs.
     */
    private String uid;
    private String from;
    /**
     * Stays null until the profile request succeeds.
     */
    private MasterInfoModel model;


    /**
     * Builds the intent the activity expects; a from value of "1" hides the order button.
     */
    public static Intent getStartIntent(Context context, String from, String uid) {
        Intent intent = new Intent(context, MasterWorkerDetailUI.class);
        intent.putExtra("from", from);
        intent.putExtra("uid", uid);
        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_master_worker_detail;
    }

    @Override
    protected void onCreate2(View mainView, Bundle savedInstanceState) {
        super.onCreate2(mainView, savedInstanceState);
        ButterKnife.bind(this);

        ImmersionBar.with(getActivity2())
                .reset()
                .fitsSystemWindows(true)
                .fullScreen(true)
                .statusBarDarkFont(true)
                .init();

        // Lang.rstring reads the string extras that getStartIntent put into the intent.
        from = Lang.rstring(getIntent(), "from");
        uid = Lang.rstring(getIntent(), "uid");
        AppUI.handleStatusBar(this);
        AppUI.handleTitleBar(getActivity2(), findViewById(com.lorvatix.res.R.id.titleBar), "师傅详情");
        initView();
        initData();
        initRecycleView();

        // Loads page one of the comments; false means a refresh rather than an append.
        loadData(false);


    }

    private void initView() {
        // The comparison is called on from, so the "from" extra has to be present when the
        // activity starts.
        if (from.equals("1")){
            btnOk.setVisibility(View.GONE);
        }else {
            btnOk.setVisibility(View.VISIBLE);
        }
        AppUtils.setOnClick(id(R.id.btn_ok), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Serializes model at click time. model is assigned only when the detail request
                // succeeds, so nothing is opened before then.
                if (model == null) {
                    return;
                }
                startActivity(OrderCreateUI.getStartIntent(getActivity2(),"2", JsonUtils.toJson(model)));
            }
        });
    }

    private void loadData(final boolean loadmore) {
        // Marks the load as started before the request, so the wrapper knows whether the reply
        // replaces the list or appends to it.
        listDataWrapper.onLoad(loadmore);
        // The page number comes from the wrapper and is sent as a string, with a fixed page size
        // of 30 comments.
        MasterApi.getCommentList("" + listDataWrapper.getNextPage(loadmore), "30", uid, new BaseHttpCallback<CommentListModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean successful, FailInfo error, CommentListModel data) {
                if (successful) {
                    // On success the returned list is handed to the wrapper, which either
                    // refreshes or appends depending on loadmore.
                    listDataWrapper.onLoadOk(data.getList(), loadmore);
                } else {
                    // On failure the wrapper gets the error text and the mode, so it can end the
                    // refresh or load-more state.
                    listDataWrapper.onLoadError(loadmore, error.reason);
                }
            }
        });
    }

    private void initRecycleView() {
        // The template is created with no data; rows arrive later through
        // listDataWrapper.onLoadOk.
        MasterWorkerTemplate adapter = new MasterWorkerTemplate(getActivity2(), null);
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView);
        listUIWrapper
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#F2F2F2")).drawFirstItemTop(false).headerCountToIgnore(0))
                .adapter(adapter);

        // Pull gestures call back into loadData; refresh restarts from the first page and
        // load-more asks for the next one.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {


            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);

            }
        });
        listDataWrapper
                .setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(true);
    }


    /**
     * Fills the header views from the worker profile and keeps the model for the order button.
     */
    private void initData() {
        MasterApi.getMasterDetail(uid, new BaseHttpCallback<MasterInfoModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean successful, FailInfo error, MasterInfoModel data) {

                if (successful) {
                    model=data;
                    // The head icon path goes through AppUtils.getImageUrl before it is loaded
                    // into the round image view.
                    Glides.setImageUri(getActivity2(),ivWorkerHead,AppUtils.getImageUrl(data.getHeadIcon()));
                    AppUtils.text(tvWorkerName, data.getNickname());
                    // The complaint count is compared as a string, so only the exact value "0"
                    // picks the no-complaints text.
                    if (data.getSueTimes().equals("0")){
                        AppUtils.text(tvWorkerEntro, "已完成"+data.getOrderFinished()+"单,无投诉记录");
                    }else {
                        AppUtils.text(tvWorkerEntro, "已完成"+data.getOrderFinished()+"单,有"+data.getSueTimes()+"投诉记录");
                    }

                    AppUtils.text(tvWorkerService, data.getService());
                    // score divided by 20 gives the star rating
                    float str = Float.parseFloat(data.getScore()+"");
                    float ret = str / 20;
                    // A score of 0 gives 0.0f, whose string is "0.0", so the label shows "0"
                    // instead. A score of 90 gives 4.5, which is shown as "4.5".
                    if ((ret+"").equals("0.0")){
                        AppUtils.text(tvWorkerCommet,  "0");
                    }else {
                        AppUtils.text(tvWorkerCommet, Float.parseFloat(data.getScore()+"") / 20 + "");
                    }

                    // The rating bar gets the same score/20 value, for example 4.5 stars for a
                    // score of 90.
                    rbWorkerComment.setStar(Float.parseFloat(data.getScore()+"") / 20);

                } else {
                    Toaster.toastLong(error.reason);
                }
            }
        });
    }
}
