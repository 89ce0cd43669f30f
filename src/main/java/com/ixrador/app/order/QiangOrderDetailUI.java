package com.ixrador.app.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.R;
import com.ixrador.app.http.MyOkHttpUtil;
import com.ixrador.app.model.OrderDetailBean;
import com.ixrador.app.util.CheckNetworkStateUtil;
import com.ixrador.app.util.OrderRobCenter;
import com.ixrador.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.media.CellSizeObserver;
import org.torbevo.image.picker.media.NineGridConfig;
import org.torbevo.image.picker.media.NineGridWrapper;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.prompt.Toaster;

/**
 * Shows one order's details and lets the user submit a price quote for it. The quote is posted to
 * orderId, which is read from the intent.
 */
public class QiangOrderDetailUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "QiangOrderDetail";
    LinearLayout btn_back;
    TextView tv_submit_address;
    TextView tv_submit_street;
    TextView tv_submit_contact;
    TextView tv_submit_time;
    TextView tv_submit_leibie;
    TextView tv_submit_qiang_order;
    TextView tv_submit_pinpai;
    TextView tv_submit_entro;

    EditText et_submit_price;

    /**
     * Read once in onCreate2 and never refreshed afterwards.
     */
    int netState = 0;
    OrderDetailBean.DataBean data;
    String orderId = "";

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.activity_qiang_order_detail;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        netState = CheckNetworkStateUtil.checkNetworkState(this);
        // Views are looked up before initData, so every field is bound before any later step
        // writes to it.
        setview();
        initData();
    }

    /**
     * Needs data and data.getDetailsUrl() to be non-null. Each empty text field shows "暂无" instead
     * of staying blank.
     */
    private void initNewData() {
        tv_submit_address.setText(Tools.isNull(data.getAddress()) ? "暂无" : data.getAddress());//地址
        tv_submit_street.setText("");//街道
        // Contact and contact way are joined as "name:way" with no empty check, so a null part
        // prints as the text null.
        tv_submit_contact.setText(data.getContact() + ":" + data.getContactWay());//联系人

        tv_submit_time.setText(Tools.isNull(data.getOrderTime()) ? "暂无" : data.getOrderTime());//预约时间
        tv_submit_leibie.setText(Tools.isNull(data.getServiceType()) ? "暂无" : data.getServiceType());//类别
        tv_submit_pinpai.setText(Tools.isNull(data.getGoods()) ? "暂无" : data.getGoods());//品牌型号
        tv_submit_entro.setText(Tools.isNull(data.getDetails()) ? "暂无" : data.getDetails());//简介

        // All images come first with type 1, then all files with type 3, so the grid always lists
        // images before files.
        List<ThumbModel> pics = new ArrayList<>();
        for(int i = 0; i < Lang.count(data.getDetailsUrl().getImageUrl()); i ++){
            ThumbModel thumbModel = new ThumbModel();
            thumbModel.path = data.getDetailsUrl().getImageUrl().get(i);
            thumbModel.type = ThumbModel.MEDIA_IMAGE;
            pics.add(thumbModel);
        }
        for(int i = 0; i < Lang.count(data.getDetailsUrl().getFileUrl()); i ++){
            ThumbModel thumbModel = new ThumbModel();
            thumbModel.path = data.getDetailsUrl().getFileUrl().get(i);
            thumbModel.type = ThumbModel.MEDIA_VIDEO;
            pics.add(thumbModel);
        }

        NineGridWrapper imagesGrid = new NineGridWrapper();
        NineGridConfig gridWrapperConfig = new NineGridConfig();
        // The cap of 100 lets every attachment show. No add button is shown, so the grid only
        // displays.
        gridWrapperConfig.setMaxCount(100);
        gridWrapperConfig.setRowSpace(Lang.dip2px(10));
        gridWrapperConfig.setColumnSpace(Lang.dip2px(10));
        // The grid spans the screen minus 25dp on each side. For example, a 1080px screen at
        // density 3 gives 1080 - 75 * 2 = 930px.
        gridWrapperConfig.setTotalWidth(Lang.screenWidth() - Lang.dip2px(25) * 2);
        gridWrapperConfig.setPickType(NineGridConfig.PICK_PHOTO);
        gridWrapperConfig.setShowAddButton(false);

        // The click callback is null. The template hides the delete icon on every bind, so no cell
        // offers a delete tap.
        com.ixrador.app.order.QiangOrderDetailUI.SnsMediaTemplate mediaCell = new  com.ixrador.app.order.QiangOrderDetailUI.SnsMediaTemplate(this, null);
        AyoItemTemplate[] cells = new AyoItemTemplate[1];
        cells[0] = mediaCell;
        imagesGrid.bind(this, findViewById(R.id.nine_grid), gridWrapperConfig, cells, null);
        // Data is added only after bind, because the cells need the bound config to size
        // themselves.
        imagesGrid.getAddWrapper().addData(pics);
    }

    private void initData() {
        orderId = Lang.rstring(getIntent(), "orderId", "e6287a8f64e142bbbbb06bc26e09e165");
        getQiangOrderDetailData();
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.btn_back);
        tv_submit_address = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_submit_address);
        tv_submit_street = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_submit_street);
        tv_submit_contact = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_submit_contact);
        tv_submit_time = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_submit_time);
        tv_submit_leibie = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_submit_leibie);
        tv_submit_qiang_order = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_submit_qiang_order);

        tv_submit_pinpai = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_submit_pinpai);
        tv_submit_entro = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_submit_entro);

        et_submit_price = (EditText) findViewById(qdhd.miyunkeji.xiupai.R.id.et_submit_price);

        tv_submit_qiang_order.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == qdhd.miyunkeji.xiupai.R.id.btn_back) {
            finish();
        } else if (id == qdhd.miyunkeji.xiupai.R.id.tv_submit_qiang_order) {
            //提交抢单
            String price = et_submit_price.getText().toString().trim();
            // A price that is empty after trimming stops here, and no request is sent.
            if (Tools.isNull(price)) {
                Tools.showInfo(this, "请填写报价！");
                return;
            } else {
                submitOrderPriceData(price);
            }
        }
    }

    private void getQiangOrderDetailData() {
        Prompt.showProgressDialog(this);
        // The blocking detail call runs off the main thread; handler closes the dialog.
        new Thread() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = MyOkHttpUtil.getOrderDetailData(orderId, QiangOrderDetailUI.this);
                handler.sendMessage(message);
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Prompt.dismissAllDialog(QiangOrderDetailUI.this);
                OrderDetailBean bean = new Gson().fromJson(msg.obj.toString(), OrderDetailBean.class);
                if (bean.getCode() == 200) {
                    data = bean.getData();
                    initNewData();
                } else {
                    // getOrderDetailData answers its own failures as {"result":5,"info":...}.
                    Tools.showInfo(QiangOrderDetailUI.this, Lang.snull(bean.getMessage(), bean.getInfo()));
                }
            }
        }
    };

    private void submitOrderPriceData(String price) {
        // Quotes below 100 are refused before any dialog or request. For example, "99.5" is
        // rejected and "100" passes.
        if(Lang.toDouble(price) < 100){
            Toaster.toastLong("订单价格不能低于100元");
            return;
        }
        // The dialog is dismissed in onFinish on both success and failure.
        Prompt.showProgressDialog(QiangOrderDetailUI.this);
        MyOkHttpUtil.submitOrderPriceData(price, orderId, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String result) {
                Prompt.dismissAllDialog(QiangOrderDetailUI.this);
                if (success) {
                    Toaster.toastLong("报价提交成功！");
                    // The order is recorded with addMeRob only after the server accepts the quote,
                    // and before the screen closes.
                    OrderRobCenter.getDefault().addMeRob(orderId);
                    finish();
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    /**
     * Square media cell for the nine-grid. The grid reports the cell size through setCellWidth.
     */
    public class SnsMediaTemplate extends AyoItemTemplate implements CellSizeObserver{
        private int cellWidth = 0;

        public SnsMediaTemplate(Activity activity, OnItemClickCallback callback) {
            super(activity, callback);
        }

        @Override
        public boolean isForViewType(Object item, int viewType) {
            // Only ThumbModel items with a non-empty path use this cell.
            return item instanceof ThumbModel && Lang.isNotEmpty(((ThumbModel) item).path);
        }

        @Override
        public void onBindViewHolder(Object item, final int position, final AyoViewHolder holder) {
            final ThumbModel thumb = (ThumbModel) item;
            ImageView icon = (ImageView) holder.id(qdhd.miyunkeji.xiupai.R.id.iv_icon);
            ImageView play = (ImageView) holder.id(qdhd.miyunkeji.xiupai.R.id.iv_play);

            Glides.setImageUri(getActivity(), icon, AppUtils.getImageUrl(thumb.path));
            final View iv_delete = holder.id(com.lorvatix.res.R.id.iv_delete);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getOnItemClickCallback().onItemClick(null, iv_delete, position, thumb);
                }
            });
            // Always hidden, so the listener set above is never reached from the screen.
            iv_delete.setVisibility(View.GONE);

            // Until setCellWidth is called, cellWidth is 0 and the cell gets a 0×0 size.
            int width = cellWidth;
            GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(width, width);
            holder.root().setLayoutParams(lp);

            // The play overlay is shown only when the path is recognized as a video.
            play.setVisibility(ImagePicker.getSupport().isVideo(thumb.path) ? View.VISIBLE : View.GONE);
        }

        @Override
        protected int getLayoutId() {
            return qdhd.miyunkeji.xiupai.R.layout.sns_item_media;
        }

        @Override
        public void setCellWidth(int cellWidth) {
            this.cellWidth = cellWidth;
        }
    }
}
