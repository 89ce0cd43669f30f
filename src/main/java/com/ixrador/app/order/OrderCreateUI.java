/*
 * Builds and submits a repair order from one screen: onCreate2 reads the launch extras, setview
 * binds the views and clicks, and initData fills the master card, address, service type, time
 * picker and two media grids. Picker screens return their choices through onActivityResult, which
 * overwrites the shared fields (service ids, contact, location) that submitOrderData later copies
 * into an OrderModel. Submitting first processes the photos and then the video, one after the
 * other under a single loading dialog, before calling OrderApi.addOrder. When from is "1" the new
 * order is then priced through WalletApi and paid through PayHelper; otherwise the screen closes
 * once the order is created.
 */
package com.ixrador.app.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.NineGridEditWrapper;
import com.lorvatix.model.MasterProfileVo;
import com.lorvatix.model.OrderCreateSuccessModel;
import com.lorvatix.model.OrderModel;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.master.MoreServiceActivity;
import com.ixrador.app.money.PayHelper;
import com.ixrador.app.personal.SelectContactsUI;
import com.ixrador.app.util.CustomDatePicker;
import com.ixrador.app.util.InputLengthFilter;
import com.ixrador.app.util.SnsMediaAddTemplate;
import com.ixrador.app.util.SnsMediaTemplate;
import com.ixrador.app.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.torbevo.core.Lang;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.media.NineGridConfig;
import org.torbevo.image.picker.media.NineGridWrapper;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.prompt.MyLoadingDialog;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.map.LocModel;
import org.torbevo.pay.PayCompleteModel;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * One OnClickListener serves every tappable row and button; onClick dispatches on the view id.
 */
public class OrderCreateUI extends MyBaseActivity implements View.OnClickListener {
    /**
     * Entry mode from the "from" extra: "1" hides the master and price sections and sends the new
     * order on to payment, while any other value sends it to a master with an optional price.
     */
    String from;

    LinearLayout btn_back;
    LinearLayout section_worker;
    LinearLayout ll_order_price;
    LinearLayout ll_submit_address;
    LinearLayout ll_submit_contact;
    LinearLayout ll_submit_time;
    LinearLayout ll_submit_leibie;
    TextView tv_submit_address;
    TextView tv_submit_street;
    TextView tv_submit_contact;
    TextView tv_submit_time;
    TextView tv_submit_leibie;
    Button btn_ok;

    //选择维修师傅
    private MasterProfileVo master;

    //服务类型
    String serviceType = "";

    //地址
    String titleLoc;
    String detailLoc;
    String lat;
    String lnt;

    //联系人
    String contactName = "";
    String contactPhone = "";
    String contactId = "";

    //时间
    CustomDatePicker timePicker;
    /**
     * Lower bound for the time picker, computed once in initData and passed again each time the
     * picker is shown.
     */
    String time;
    //选择的时间
    String orderTime = "";

    /**
     * Set by the time picker: 1 or 2 without a master, 31 or 32 with one, where the first of each
     * pair means an open time.
     */
    int orderType = 1;
    String goods ="";
    EditText et_submit_pinpai;
    String details ="";
    EditText et_submit_entro;
    /**
     * These service ids start at 0, are replaced whenever the service picker returns, and are sent
     * unchanged in the order.
     */
    private long combineId =0 ;
    private long stuffId = 0;
    private long actionId = 0;
    //图片上传
    List<ThumbModel> images = null;
    //视频上传
    List<ThumbModel> videos = null;

    int picNum = 0;
    /**
     * Photo grid for up to eight items; nineGridWrapper2 holds at most one video. Both are bound
     * in initData and read on submit.
     */
    NineGridEditWrapper nineGridWrapper = new NineGridEditWrapper();
    NineGridEditWrapper nineGridWrapper2 = new NineGridEditWrapper();

    EditText et_money;

    /**
     * Launch with a ready address; no service or master extras are put.
     */
    public static Intent getStartIntent(Context ctx, String from, String titleLoc, String detailLoc, String lat, String lnt) {
        Intent intent = new Intent(ctx, OrderCreateUI.class);
        intent.putExtra("from", from);
        intent.putExtra("titleLoc", titleLoc);
        intent.putExtra("detailLoc", detailLoc);
        intent.putExtra("lat", lat);
        intent.putExtra("lnt", lnt);
        return intent;
    }

    /**
     * Launch for a chosen service with its ids passed as strings and no address extras.
     */
    public static Intent getStartIntent(Context ctx,String from,String need,String combineId,String actionId,String stuffId,String stuffInfo){
        Intent intent = new Intent(ctx, OrderCreateUI.class);
        intent.putExtra("from", from);
        intent.putExtra("stuffId", stuffId);
        intent.putExtra("need", need);
        intent.putExtra("combineId", combineId);
        intent.putExtra("actionId", actionId);
        return intent;
    }
    /**
     * Launch for a specific master, passed as a MasterProfileVo JSON string that onCreate2 parses.
     */
    public static Intent getStartIntent(Context ctx, String from,String master) {
        Intent intent = new Intent(ctx, OrderCreateUI.class);
        intent.putExtra("from", from);
        intent.putExtra("master", master);
        return intent;
    }
    /**
     * Launch with both a service label and an address.
     */
    public static Intent getStartIntent(Context ctx,String from,String need,String combineId,String titleLoc,String detailLoc,String lat,String lnt){
        Intent intent = new Intent(ctx, OrderCreateUI.class);
        intent.putExtra("from", from);
        intent.putExtra("need", need);
        intent.putExtra("combineId", combineId);
        intent.putExtra("titleLoc", titleLoc);
        intent.putExtra("detailLoc", detailLoc);
        intent.putExtra("lat", lat);
        intent.putExtra("lnt", lnt);
        return intent;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        AppUI.handleStatusBar(this);
        // Every extra is read through Lang.rstring, whichever overload started the screen; the ids
        // are then converted with Lang.toLong.
        from = Lang.rstring(getIntent(), "from");
        String need = Lang.rstring(getIntent(),"master");
        master = JsonUtils.parse(need, MasterProfileVo.class);
        serviceType = Lang.rstring(getIntent(), "need");
        combineId = Lang.toLong(Lang.rstring(getIntent(), "combineId"));
        actionId = Lang.toLong(Lang.rstring(getIntent(),"actionId"));
        stuffId = Lang.toLong(Lang.rstring(getIntent(),"stuffId"));
        titleLoc = Lang.rstring(getIntent(), "titleLoc");
        detailLoc = Lang.rstring(getIntent(), "detailLoc");
        lat = Lang.rstring(getIntent(), "lat");
        lnt = Lang.rstring(getIntent(), "lnt");
        // With no address title in the extras, the location stored under "loc2020" in UserDefault
        // supplies the title, street and coordinates; string concatenation turns lat and lnt into
        // decimal strings.
        if (titleLoc.equals("")) {
            LocModel model = UserDefault.getObject("loc2020", LocModel.class);
            titleLoc = model.getTitle();
            detailLoc = model.getAddress();
            lat = model.getLat() + "";
            lnt = model.getLnt() + "";
        }

        // setview must run first, because initData writes to the TextViews it binds.
        setview();
        initData();
    }

    /**
     * Fills the form in four steps, then binds the two media grids; it runs once, after setview.
     */
    private void initData() {
        //1.维修师傅信息
        View p = findViewById(R.id.section_worker);
        //选择维修师傅
        if (master != null) {
            ImageView iv_avatar11 = (ImageView) findViewById(R.id.iv_avatar11);
            TextView tv_name11 = (TextView) findViewById(R.id.tv_name11);
            TextView tv_info11 = (TextView) findViewById(R.id.tv_info11);

            // This overrides the visibility setview chose from the from extra, so the card shows
            // only when a master was passed.
            p.setVisibility(View.VISIBLE);
            String headicon = AppUtils.getImageUrl(master.getHeadIcon());
            Glides.setImageUri(getActivity2(),iv_avatar11,headicon);
            AppUtils.text(tv_name11,master.getNickname());
            AppUtils.text(tv_info11,master.getService());
        } else {
            p.setVisibility(View.GONE);
        }

        //2.确认收货地址
        if (Lang.isEmpty(detailLoc)) {
            // Without a street line, a reverse geocode of lat/lnt within a 25-metre radius fills
            // the title and street asynchronously; lat and lnt must already be set, either from
            // the extras or from the stored fallback.
            GeocodeSearch geocodeSearch = new GeocodeSearch(this.getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // 查询失败时没有结果，该点不在任何 AOI 里时没有标题：地址留给用户选
                    if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress().getAois().isEmpty()) return;
                    // The first AOI name becomes the title and the formatted address becomes the
                    // street line.
                    titleLoc = (regeocodeResult.getRegeocodeAddress().getAois().get(0)).getAoiName();
                    detailLoc = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    tv_submit_address.setText(titleLoc);
                    tv_submit_street.setText(detailLoc);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                }
            });
            LatLonPoint point = new LatLonPoint(Lang.toDouble(lat), Lang.toDouble(lnt));
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 25, GeocodeSearch.AMAP));
        } else {
            tv_submit_address.setText(titleLoc);
            tv_submit_street.setText(detailLoc);
        }

        //3.选择服务类型
        if ("更多".equals(serviceType)) {
            // A service type of "更多" opens the full service list at once, under the same request
            // code 1011 that onActivityResult handles.
            startActivityForResult(MoreServiceActivity.getStartIntent(getActivity2(), "1"), 1011);
        } else if (Lang.isEmpty(serviceType)) {
            tv_submit_leibie.setText("请选择");
        } else {
            tv_submit_leibie.setText(serviceType);
        }

        //4.时间选择逻辑
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date(System.currentTimeMillis() + (60 * 1000 * 30))); // 默认为当前时间 + 30分钟
        // The picker accepts times from the default 30 minutes ahead up to its fixed end bound;
        // handle runs with the chosen string each time the user confirms.
        timePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String orderTime) {
                if (timePicker.getSelectTime().isChecked()) { // 不限时间
                    // Storing the label itself as orderTime lets it pass the non-empty check on
                    // submit.
                    OrderCreateUI.this.orderTime = "不限时间";
                    tv_submit_time.setText(OrderCreateUI.this.orderTime);
                    if (master == null) {
                        orderType = 1;
                    } else {
                        orderType = 31;
                    }
                } else {
                    try {
                        // A past or current time is rejected with a toast and leaves orderTime
                        // unchanged; a parse failure only prints the stack trace, so that value is
                        // still accepted.
                        Date date = sdf.parse(orderTime);
                        if (date.getTime() <= System.currentTimeMillis()) {
                            Toaster.toastLong("不能选择过去的时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    OrderCreateUI.this.orderTime = orderTime;
                    // substring(5) drops the four-digit year and its dash from "yyyy-MM-dd HH:mm",
                    // leaving the month, day and time.
                    tv_submit_time.setText(OrderCreateUI.this.orderTime.substring(5));
                    if (master == null) {
                        orderType = 2;
                    } else {
                        orderType = 32;
                    }
                }
                // Unchecks the open-time box so the next show starts in specific-time mode; this
                // step is skipped when a past time returned early.
                timePicker.getSelectTime().setChecked(false);
            }
        }, time, "2037-12-31 23:59");
        timePicker.showSpecificTime(true);
        timePicker.setIsLoop(true);

        //-----------------------------------------------
        NineGridConfig config = new NineGridConfig();
        // At most eight photos can be picked.
        config.setMaxCount(8);
        config.setRowSpace(Lang.dip2px(10));
        config.setColumnSpace(Lang.dip2px(10));
        // Grid width is the screen width less twice dip2px(25); for example, 1080 - 2 * 75 = 930
        // at a density of 3.
        config.setTotalWidth(Lang.screenWidth() - Lang.dip2px(25) * 2);
        config.setPickType(NineGridConfig.PICK_PHOTO);//图片 和 视频

        //-----------------------------------------------
        AyoItemTemplate addTemplate = new SnsMediaAddTemplate(this, false, null);
        AyoItemTemplate editTemplate = new SnsMediaTemplate(this, null).enableDelete(true);
        // This grid id comes from the com.lorvatix.app R class, while the video grid uses this
        // app's R. The template array pairs the add slot with a deletable media item, and the
        // empty callback ignores selection events.
        nineGridWrapper.bind(this, (RecyclerView) findViewById(com.lorvatix.app.R.id.nine_grid), config, new AyoItemTemplate[]{addTemplate, editTemplate}, new NineGridWrapper.Callback() {
            @Override
            public void onMediaSelected() {
            }
        });


        //-----------------------------------------------
        NineGridConfig config2 = new NineGridConfig();
        // A single video slot with the same spacing and width as the photo grid.
        config2.setMaxCount(1);
        config2.setRowSpace(Lang.dip2px(10));
        config2.setColumnSpace(Lang.dip2px(10));
        config2.setTotalWidth(Lang.screenWidth() - Lang.dip2px(25) * 2);
        config2.setPickType(NineGridConfig.PICK_VIDEO);//视频
        AyoItemTemplate addTemplate2 = new SnsMediaAddTemplate(this, true, null);
        AyoItemTemplate editTemplate2 = new SnsMediaTemplate(this, null).enableDelete(true);
        nineGridWrapper2.bind(this, (RecyclerView) findViewById(R.id.nine_grid2), config2, new AyoItemTemplate[]{addTemplate2, editTemplate2}, new NineGridWrapper.Callback() {
            @Override
            public void onMediaSelected() {
            }
        });
    }

    /**
     * Binds the views by id and wires every clickable row; it reads from, so onCreate2 must set
     * from first.
     */
    private void setview() {
        btn_back = findViewById(R.id.btn_back);
        section_worker = findViewById(R.id.section_worker);
        ll_order_price = findViewById(R.id.ll_order_price);
        ll_submit_address = findViewById(R.id.ll_submit_address);
        ll_submit_contact = findViewById(R.id.ll_submit_contact);
        ll_submit_time = findViewById(R.id.ll_submit_time);
        ll_submit_leibie = findViewById(R.id.ll_submit_leibie);
        tv_submit_address = findViewById(R.id.tv_submit_address);
        tv_submit_street = findViewById(R.id.tv_submit_street);
        tv_submit_contact = findViewById(R.id.tv_submit_contact);
        tv_submit_time = findViewById(R.id.tv_submit_time);
        tv_submit_leibie = findViewById(R.id.tv_submit_leibie);
        btn_ok = findViewById(R.id.btn_ok);
        et_submit_pinpai = findViewById(R.id.et_submit_pinpai);
        et_submit_entro = findViewById(R.id.et_submit_entro);
        et_money = findViewById(R.id.et_money);
        btn_back.setOnClickListener(this);
        // In mode "1" neither the master card nor the price field is shown.
        if (from.equals("1")) {
            section_worker.setVisibility(View.GONE);
            ll_order_price.setVisibility(View.GONE);
        } else {
            section_worker.setVisibility(View.VISIBLE);
            ll_order_price.setVisibility(View.VISIBLE);
        }
        btn_ok.setOnClickListener(this);
        ll_submit_address.setOnClickListener(this);
        ll_submit_contact.setOnClickListener(this);
        ll_submit_leibie.setOnClickListener(this);
        ll_submit_time.setOnClickListener(this);
        // Price input is capped by InputLengthFilter with a limit of 8.
        et_money.setFilters(new InputFilter[]{new InputLengthFilter(8)});
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_submit_time:
                //提交时间
                timePicker.show(time);
                break;
            case R.id.ll_submit_leibie:
                //选择服务类型
                startActivityForResult(MoreServiceActivity.getStartIntent(getActivity2(), "1"), 1011);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                //提交订单
                goods = et_submit_pinpai.getText().toString().trim();
                details = et_submit_entro.getText().toString().trim();
                // At least one photo or one video is required; neither grid is mandatory on its
                // own.
                if (Lang.isEmpty(nineGridWrapper.getMedias()) && Lang.isEmpty(nineGridWrapper2.getMedias())) {
                    Toaster.toastLong("请选择至少一个图片或视频");
                    return;
                }
                // Contact name, phone, time, service, brand and description must all pass
                // Tools.isNull; the address is not part of this check.
                if (!Tools.isNull(contactName) && !Tools.isNull(contactPhone) && !Tools.isNull(orderTime) && !Tools.isNull(serviceType) && !Tools.isNull(goods) && !Tools.isNull(details)) {
                    processBeforeSubmit();
                } else {
                    Toaster.toastLong("请完善订单信息！");
                }
                break;
            case R.id.ll_submit_address:
                {
                    // Passes the current title, street and coordinates, with lat and lnt parsed
                    // back to doubles.
                    OrderAddrEditActivity.startPage(getActivity(), titleLoc, detailLoc, Lang.toDouble(lat), Lang.toDouble(lnt));
                }
                break;
            case R.id.ll_submit_contact:
                // The contact picker's answer is handled in onActivityResult when it returns
                // 10122.
                startActivityForResult(new Intent(this, SelectContactsUI.class),1012);
                break;
        }
    }

    /**
     * Processes the photos and then the video, nested so the video starts only after the photos
     * succeed. The loading dialog stays up across both steps and into submitOrderData, and any
     * failure dismisses it and toasts the returned message.
     */
    private void processBeforeSubmit() {
        final MyLoadingDialog loadingDialog = new MyLoadingDialog(this);
        loadingDialog.show();
        NineGridEditWrapper.processBeforeSubmit(getActivity2(), true, loadingDialog, nineGridWrapper.getMedias(), new NineGridWrapper.OnProcessCallback() {
            @Override
            public void onFinish(boolean b, List<ThumbModel> thumblist, String msg) {
                if (b) {
                    // Kept in a field because submitOrderData reads images and videos from fields
                    // rather than from parameters.
                    images = thumblist;

                    NineGridEditWrapper.processBeforeSubmit(getActivity2(), true, loadingDialog, nineGridWrapper2.getMedias(), new NineGridWrapper.OnProcessCallback() {
                        @Override
                        public void onFinish(boolean b, List<ThumbModel> thumblist, String msg) {
                            if (b) {
                                videos = thumblist;
                                submitOrderData(loadingDialog);
                            } else {
                                loadingDialog.dismiss();
                                Toaster.toastLong(msg);
                            }
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                    Toaster.toastLong(msg);
                }
            }
        });

    }

    /**
     * Copies the form state into an OrderModel and creates the order; the dialog passed in is
     * dismissed in each addOrder callback.
     */
    private void submitOrderData(MyLoadingDialog loadingDialog) {
        loadingDialog.setTitle("提交中...");
        // Builds a comma-separated string from each processed item's path; videoUrls is built the
        // same way.
        String picUrls = Lang.fromList(images, ",", true, new Lang.StringConverter<ThumbModel>() {
            @Override
            public String convert(ThumbModel obj) {
                return obj.path;
            }
        });
        String videoUrls = Lang.fromList(videos, ",", true, new Lang.StringConverter<ThumbModel>() {
            @Override
            public String convert(ThumbModel obj) {
                return obj.path;
            }
        });
        OrderModel model = new OrderModel();
        model.setActionId(actionId);
        model.setAddressDetail(detailLoc);
        model.setAddressTitle(titleLoc);
        // stopTime receives orderTime as picked, which may be the open-time label rather than a
        // date string.
        model.setStopTime(orderTime);
        model.setCombineId(combineId);
        model.setStuffId(stuffId);
        model.setStuffInfo(goods);
        model.setContent(details);
        model.setLat(lat);
        model.setLon(lnt);
        model.setMediaImage(picUrls);
        model.setMediaVideo(videoUrls);
        model.setContactId(contactId);
        // Direct orders go on to payment after creation, keyed by the id the server returns.
        if (from.equals("1")) {
            model.setRealFirm("0");//"0"是不走专属师傅，如果“1”是走专属师傅
            OrderApi.addOrder(model, new BaseHttpCallback<OrderCreateSuccessModel>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo fail, OrderCreateSuccessModel orderData) {
                    loadingDialog.dismiss();
                    if (success) {
                        getPayMoney(orderData);
                    } else {
                        Toaster.toastLong(fail.reason);
                    }
                }
            });
        } else {
            model.setRealFirm("1");//"0"是不走专属师傅，如果“1”是走专属师傅
            // masterId is sent only when a master was passed in, and the price only when the field
            // is not empty.
            if (master != null) {
                model.setMasterId(master.getUid());
            }
            String price = et_money.getText().toString();
            if (Lang.isNotEmpty(price)) {
                model.setPrice(price);
            }
            OrderApi.addOrder(model, new BaseHttpCallback<OrderCreateSuccessModel>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo fail, OrderCreateSuccessModel orderData) {
                    loadingDialog.dismiss();
                    if (success) {
                        // This path closes the screen without paying and without setting a result.
                        Toaster.toastLong("订单创建成功！");
                        finish();
                    } else {
                        Toaster.toastLong(fail.reason);
                    }
                }
            });
        }
    }

    /**
     * Asks WalletApi for the payable amount of the new order, then hands its total and the order
     * id to tryToPay; on failure it toasts and leaves the screen open with the order already
     * created.
     */
    private void getPayMoney(OrderCreateSuccessModel orderData1) {
        WalletApi.payOrderService("", orderData1.getId(), "1", new BaseHttpCallback<PayCompleteModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo fail, PayCompleteModel tag) {
                if (success) {
                    tryToPay(tag.getTotalPrice(), orderData1.getId());
                } else {
                    Toaster.toastLong(fail.reason);
                }
            }
        });
    }

    /**
     * Shows the pay-type choice; after a reported success it confirms the payment with
     * getPayResult using the returned order number, and only then sets RESULT_OK and closes. When
     * onPayFinish reports false, nothing further happens.
     */
    private void tryToPay(String total, String orderId) {
        PayHelper.pickPayType("order", getActivity(), total, true, false, orderId, 0, new PayHelper.Callback() {
            @Override
            public void onPayFinish(boolean b, PayCompleteModel tag) {
                if (b) {
                    WalletApi.getPayResult(tag.getOrderNo(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo fail, String tag) {
                            if (success) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                Toaster.toastLong(fail.reason);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The service ids are replaced even when the returned label is empty, in which case the
        // old label stays on screen.
        if (requestCode == 1011 && resultCode == 10111) {
            String message = data.getExtras().getString("kuaijie");
            combineId = Lang.toLong(data.getExtras().getString("combineId"));
            stuffId = Lang.toLong(data.getExtras().getString("stuffId"));
            actionId = Lang.toLong(data.getExtras().getString("actionId"));
            if (!Tools.isNull(message)) {
                serviceType = message;
                tv_submit_leibie.setText(serviceType);
            }
        }else if ( requestCode == 1012 && resultCode == 10122){
            if (data != null){
                // The stored contact values are overwritten even if incomplete; the label updates
                // only when both name and phone are present.
                contactName = data.getExtras().getString("contactName");
                contactPhone = data.getExtras().getString("contactPhone");
                contactId = data.getExtras().getString("contactId");
                if (!Tools.isNull(contactName) && !Tools.isNull(contactPhone)){
                    tv_submit_contact.setText(contactName + ":" + contactPhone);
                }
            }
        }else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            //地址选择更改
            if (data.hasExtra("data")) {
                // Codes 105 and 205 both deliver a LocModel in the "data" extra and update the
                // coordinates, title and street the same way.
                LocModel model = (LocModel) data.getSerializableExtra("data");
                lat = model.getLat() + "";
                lnt = model.getLnt() + "";
                titleLoc = model.getTitle();
                detailLoc = model.getAddress();
                tv_submit_address.setText(titleLoc);
                tv_submit_street.setText(detailLoc);

            }
        } else if (requestCode == 205 && resultCode == Activity.RESULT_OK) {
            // Same update as for code 105; both branches must change together if the LocModel
            // fields change.
            if (data.hasExtra("data")) {
                LocModel model = (LocModel) data.getSerializableExtra("data");
                lat = model.getLat() + "";
                lnt = model.getLnt() + "";
                titleLoc = model.getTitle();
                detailLoc = model.getAddress();
                tv_submit_address.setText(titleLoc);
                tv_submit_street.setText(detailLoc);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must hold every id that setview and initData look up, apart from the photo
        // grid, which uses the library's R.
        return R.layout.ac_company_submit_order;
    }
}
