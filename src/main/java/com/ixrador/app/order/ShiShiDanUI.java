/*
 * Shows one of three order lists, chosen by the "fromType" extra. onCreate2 wires the views first.
 * Then initData sets the title from fromType and, only when the stored network state is 1, shows a
 * progress dialog and calls getMyDanJuData. The request callback closes the dialog, stores the
 * returned list in data and attaches a MyDanJuAdapter, or it toasts the failure reason. The
 * handler gives a second path that parses a JSON string into ShiShiDanBean and fills the list the
 * same way.
 */
package com.ixrador.app.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.ixrador.app.http.MyOkHttpUtil;
import com.ixrador.app.model.ShiShiDanBean;
import com.ixrador.app.order.template.MyDanJuAdapter;
import com.ixrador.app.util.CheckNetworkStateUtil;
import com.ixrador.app.util.Tools;
import com.google.gson.Gson;

import java.util.List;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class ShiShiDanUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "ShiShiDanActivity";
    LinearLayout btn_back;
    RecyclerView rv_my_danju;
    TextView tv_top_title;
    /**
     * Network state is read once in onCreate2, and initData fetches only when it equals 1, so a
     * connection that comes up later is not noticed on this screen.
     */
    int netState = 0;
    /**
     * Passed unchanged to the request as the list selector; the values "1", "2" and "3" also pick
     * the title.
     */
    String fromType = "";
    List<ShiShiDanBean.DataBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shi_shi_dan;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        netState = CheckNetworkStateUtil.checkNetworkState(this);
        // setview must run before initData, because initData writes to tv_top_title.
        setview();
        initData();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; the message object is turned into a string and parsed as
            // a ShiShiDanBean.
            if (msg.what == 1) {//数据加载成功
                String registCodeData = msg.obj.toString();
                Log.i(TAG, "registCodeData=" + registCodeData);
                Tools.closeProgressDialog();
                ShiShiDanBean shiShiDanBean = new Gson().fromJson(registCodeData, ShiShiDanBean.class);
                // A code of 200 replaces data with the parsed list; any other code shows the
                // server's message instead.
                if (shiShiDanBean.getCode() == 200) {
                    data = shiShiDanBean.getData();
                    // An empty list leaves the RecyclerView without an adapter, so nothing is
                    // drawn.
                    if (data.size() > 0) {
                        MyDanJuAdapter myDanJuAdapter = new MyDanJuAdapter(ShiShiDanUI.this, data, new MyDanJuAdapter.OnItemClickListener() {
                            @Override
                            public void OnClick(int position) {
                            }
                        });
                        rv_my_danju.setAdapter(myDanJuAdapter);
                    }

                } else {
                    Tools.showInfo(ShiShiDanUI.this, shiShiDanBean.getMessage());
                }
            }
        }
    };

    private void initData() {
        Intent intent = getIntent();
        fromType = intent.getStringExtra("fromType");
        // Any value other than "1", "2" or "3" keeps whatever title the layout already has.
        if (fromType.equals("1")) {
            tv_top_title.setText("即时订单");
        } else if (fromType.equals("2")) {
            tv_top_title.setText("预约订单");
        } else if (fromType.equals("3")) {
            tv_top_title.setText("指派订单");
        }
        if (netState == 1) {
            Tools.showProgressDialog(ShiShiDanUI.this, "获取中...");
            getMyDanJuData();
        } else {
            Tools.showInfo(ShiShiDanUI.this, "请检查网络连接!");
        }
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        rv_my_danju = (RecyclerView) findViewById(R.id.rv_my_danju);
        rv_my_danju.setLayoutManager(new LinearLayoutManager(this));
        rv_my_danju.addItemDecoration(new MyDecoration());
        btn_back.setOnClickListener(this);
    }

    class MyDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The super call's offsets are overwritten by the set below, so every item, the last
            // one included, gets only a bottom gap of dividerHeight pixels.
            super.getItemOffsets(outRect, view, parent, state);
            // 只设置底部间隔，作为列表项之间的分割线
            outRect.set(0, 0, 0, getResources().getDimensionPixelOffset(com.lorvatix.app.R.dimen.dividerHeight));

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    private void getMyDanJuData() {
        MyOkHttpUtil.getMyDanJuData(fromType, new BaseHttpCallback<List<ShiShiDanBean.DataBean>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<ShiShiDanBean.DataBean> data) {
                // The dialog opened in initData is closed before either branch, so it also goes
                // away on failure.
                Tools.closeProgressDialog();
                if (success) {
                    // The callback's parameter hides the field, so the explicit
                    // ShiShiDanUI.this.data is needed to store it.
                    ShiShiDanUI.this.data = data;
                    if (data.size() > 0) {
                        MyDanJuAdapter myDanJuAdapter = new MyDanJuAdapter(ShiShiDanUI.this, data, new MyDanJuAdapter.OnItemClickListener() {
                            @Override
                            public void OnClick(int position) {
                            }
                        });
                        rv_my_danju.setAdapter(myDanJuAdapter);
                    }
                } else {
                    // On failure the list keeps whatever adapter it already had, and
                    // failInfo.reason is shown as a long toast.
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }
}
