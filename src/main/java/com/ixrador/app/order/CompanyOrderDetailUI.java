package com.ixrador.app.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.app.ui.MyRecyclerView;
import com.lorvatix.app.ui.NineGridShowWrapper;
import com.lorvatix.app.view.RatingBar;
import com.lorvatix.model.OrderInfoModel;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.dialog.MyCommentDialog;
import com.ixrador.app.util.SnsMediaTemplate;
import com.ixrador.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.media.NineGridConfig;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.kit.imageview.MyCircleImageView;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class CompanyOrderDetailUI extends MyBaseActivity implements View.OnClickListener {
    public static Intent getStartIntent(Context context, String role, String id, String status, String type) {
        Intent i = new Intent(context, CompanyOrderDetailUI.class);
        i.putExtra("type", type);
        i.putExtra("status", status);
        i.putExtra("role", role);
        i.putExtra("id", id);
        return i;
    }

    @BindView(R.id.iv_avatar)
    MyCircleImageView ivAvatar;
    @BindView(R.id.list_photo)
    MyRecyclerView list_photo;  //照片列表
    @BindView(R.id.list_photo2)
    MyRecyclerView list_photo2; //视频列表
    @BindView(com.lorvatix.app.R.id.tv_name)
    TextView tvName;
    @BindView(com.lorvatix.res.R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.iv_rz)
    ImageView ivRz;
    @BindView(R.id.tv_addr_title)
    TextView tvAddrTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_addr_detail)
    TextView tvAddrDetail;
    @BindView(R.id.tv_leibie)
    TextView tvLeibie;
    @BindView(R.id.tv_stuffInfo)
    TextView tvStuffInfo;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_submit_address)
    LinearLayout llSubmitAddress;
    @BindView(R.id.ll_submit_contact)
    LinearLayout llSubmitContact;
    @BindView(R.id.ll_submit_time)
    LinearLayout llSubmitTime;
    @BindView(R.id.ll_submit_leibie)
    LinearLayout llSubmitLeibie;
    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_agree)
    Button btn_agree;
    @BindView(R.id.btn_unagree)
    Button btn_unagree;
    @BindView(R.id.btn_rob)
    Button btn_rob;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.btn_back)
    LinearLayout btn_back;
    @BindView(R.id.section_worker)
    LinearLayout sectionWorker;
    @BindView(R.id.btn_call)
    Button btn_call;
    @BindView(R.id.btn_help)
    Button btn_help;
    @BindView(R.id.sv_content)
    NestedScrollView svContent;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.rb_1)
    RatingBar rb_1;

    private OrderInfoModel model;
    String role;
    private String status;
    private String type;
    private String id;
    private String phone;
    private String assignType;
    private String endTime;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_company_order_detail;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        AppUI.handleStatusBar(this);

        ButterKnife.bind(this);

        role = Lang.rstring(getIntent(), "role");
        status = Lang.rstring(getIntent(), "status");
        type = Lang.rstring(getIntent(), "type");
        id = Lang.rstring(getIntent(), "id");
        getOrderInfo();
        initListener();
    }

    private void initView() {
        if (role.equals("1")) {
            btn_rob.setVisibility(View.GONE);
            if (status.equals("1")) {
                btnOk.setVisibility(View.VISIBLE);
                btnOk.setText("取消订单");
                sectionWorker.setVisibility(View.GONE);
                AppUtils.setOnClick(btnOk, new MyOnClickCallback() {
                    @Override
                    public void onClick(View v) {
                        MyAlertDialog.newDialog(getActivity2())
                                .title("提示")
                                .message("确认要取消订单吗？")
                                .buttonLeft("取消")
                                .buttonRight("确定")
                                .callback(new MyAlertDialog.Callback() {
                                    @Override
                                    public boolean onRight() {
                                        OrderApi.deleteOrder(id, new BaseHttpCallback<String>() {
                                            @Override
                                            public void onFinish(AyoRequest request, boolean success, FailInfo info, String data) {
                                                if (success) {
                                                    Toaster.toastLong("订单已取消！");
                                                    finish();
                                                } else {
                                                    Toaster.toastLong(info.reason);
                                                }
                                            }
                                        });
                                        return false;
                                    }

                                    @Override
                                    public boolean onLeft() {
                                        return true;
                                    }
                                }).show();
                    }
                });
            } else if (status.equals("2")) {
                btnOk.setVisibility(View.VISIBLE);
                sectionWorker.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.VISIBLE);
                AppUtils.setOnClick(btnOk, new MyOnClickCallback() {
                    @Override
                    public void onClick(View v) {
                        startActivity(OrderDetailUI.getStartIntent(getActivity2(), id));
                        finish();
                    }
                });
            } else if (status.equals("3")) {
                ll_price.setVisibility(View.VISIBLE);
                if(type.equals("8")){
                    btnOk.setVisibility(View.GONE);
                }else{
                    btnOk.setVisibility(View.VISIBLE);
                    sectionWorker.setVisibility(View.VISIBLE);
                    btnOk.setText("评价师傅");
                    AppUtils.setOnClick(btnOk, new MyOnClickCallback() {
                        @Override
                        public void onClick(View v) {
                            showOrderCommentDialog();
                        }
                    });
                }
            } else {
                sectionWorker.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);
            }

            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
        } else if (role.equals("2")) {
            btn_rob.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            btn_agree.setOnClickListener(this);
            btn_unagree.setOnClickListener(this);
            btn_call.setOnClickListener(this);
            btn_help.setOnClickListener(this);
            if (status.equals("1")) {
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
            } else if (status.equals("2")) {
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.VISIBLE);
            } else if (status.equals("3")) {
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
            } else if (status.equals("5")) {
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.VISIBLE);
            } else {
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
            }
        } else if (role.equals("4")) {  //抢单
            btn_rob.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.GONE);
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
            AppUtils.setOnClick(btn_rob, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    MyAlertDialog.newDialog(getActivity2())
                            .title("提示")
                            .message("确认要去抢单吗？")
                            .buttonLeft("取消")
                            .buttonRight("确定")
                            .callback(new MyAlertDialog.Callback() {
                                @Override
                                public boolean onRight() {
                                    OrderApi.robOrder(id, new BaseHttpCallback<String>() {
                                        @Override
                                        public void onFinish(AyoRequest request, boolean success, FailInfo info, String data) {
                                            if (success) {
                                                Toaster.toastLong("抢单成功！");
                                                ll_2.setVisibility(View.VISIBLE);
                                                btn_rob.setVisibility(View.GONE);
                                            } else {
                                                Toaster.toastLong(info.reason);
                                            }
                                        }
                                    });
                                    return false;
                                }

                                @Override
                                public boolean onLeft() {
                                    return true;
                                }
                            }).show();
                }
            });
        } else if (role.equals("5")) {
            btn_rob.setVisibility(View.GONE);
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
        } else {
            btn_rob.setVisibility(View.GONE);
            if (status.equals("1")) {
                btnOk.setVisibility(View.VISIBLE);
                btnOk.setText("取消订单");
                if (model.getAssignType().equals("1")) {
                    sectionWorker.setVisibility(View.VISIBLE);
                } else {
                    sectionWorker.setVisibility(View.GONE);
                }

                if (!model.getPrice().equals("0")) {
                    if (model.getPrice().equals("0.0")) {

                    } else {

                    }
                }

                AppUtils.setOnClick(btnOk, new MyOnClickCallback() {
                    @Override
                    public void onClick(View v) {
                        MyAlertDialog.newDialog(getActivity2())
                                .title("提示")
                                .message("确认要取消订单吗？")
                                .buttonLeft("取消")
                                .buttonRight("确定")
                                .callback(new MyAlertDialog.Callback() {
                                    @Override
                                    public boolean onRight() {
                                        OrderApi.deleteOrder(id, new BaseHttpCallback<String>() {
                                            @Override
                                            public void onFinish(AyoRequest request, boolean success, FailInfo info, String data) {
                                                if (success) {
                                                    Toaster.toastLong("订单已取消！");
                                                    finish();
                                                } else {
                                                    Toaster.toastLong(info.reason);
                                                }
                                            }
                                        });
                                        return false;
                                    }

                                    @Override
                                    public boolean onLeft() {
                                        return true;
                                    }
                                }).show();
                    }
                });
            } else if (status.equals("2")) {
                btnOk.setVisibility(View.VISIBLE);
                sectionWorker.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.VISIBLE);
                AppUtils.setOnClick(btnOk, new MyOnClickCallback() {
                    @Override
                    public void onClick(View v) {
                        startActivity(OrderDetailUI.getStartIntent(getActivity2(), id));
                        finish();
                    }
                });
            } else if (status.equals("3")) {
                ll_price.setVisibility(View.VISIBLE);
                if(type.equals("8")){
                    btnOk.setVisibility(View.GONE);
                }else{
                    btnOk.setVisibility(View.VISIBLE);
                    sectionWorker.setVisibility(View.VISIBLE);
                    btnOk.setText("评价师傅");
                    AppUtils.setOnClick(btnOk, new MyOnClickCallback() {
                        @Override
                        public void onClick(View v) {
                            showOrderCommentDialog();
                        }
                    });
                }
            } else {
                sectionWorker.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);
            }
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        AppUtils.setOnClick(btn_back, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getOrderInfo() {
        Tools.showProgressDialog(getActivity2(), "");
        OrderApi.getOrderDetail(id, new BaseHttpCallback<OrderInfoModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, OrderInfoModel result) {
                Tools.closeProgressDialog();
                if (success) {
                    model = result;
                    setOrderDetail(model);
                    initView();
                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }

    private void setOrderDetail(OrderInfoModel model) {
        AppUtils.text(tvAddrTitle, model.getAddressTitle());
        AppUtils.text(tvAddrDetail, model.getAddressDetail());
        AppUtils.text(tvLeibie, model.getDemandName());
        if (model.getUnlimitTime().equals("1")) {
            AppUtils.text(tvTime, "不限时间");
        } else {
            AppUtils.text(tvTime, model.getEndTime());
        }
        AppUtils.text(tvStuffInfo, model.getStuffInfo());
        AppUtils.text(tvDesc, model.getContent());
        phone = model.getMobile();
        AppUtils.text(tvPhone, model.getName() + "," + model.getMobile());
        AppUtils.text(tvName, model.getMasterName());
        AppUtils.text(tvInfo, "已完成" + model.getCompletedNumber() + "单，有" + model.getComplaintNumber() + "条投诉记录");
        endTime = model.getEndTime();
        if (model.getRealMaster().equals("1")) {
            ivRz.setVisibility(View.VISIBLE);
        } else {
            ivRz.setVisibility(View.GONE);
        }
        if (model.getPrice().equals("0") || model.getPrice().equals("0.0")) {
            tv_price.setVisibility(View.GONE);
            tv_money.setVisibility(View.GONE);
        } else {
            AppUtils.text(tv_price, model.getPrice());
            tv_price.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.VISIBLE);
        }
        //设置评分
        float score = Float.parseFloat(model.getScore());
        rb_1.setStar(score / 20);
        Glides.setImageUri(getActivity2(), ivAvatar, AppUtils.getImageUrl(model.getHeadIcon()));

        List<ThumbModel> imageList = new ArrayList<>();
        if(Lang.isNotEmpty(model.getMediaImage())){
            String[] arr1 = model.getMediaImage().split(",");
            for (String path: arr1){
                ThumbModel mm = new ThumbModel();
                mm.path = AppUtils.getImageUrl(path);
                mm.remote = true;
                if(AppUtils.isImageUrl(path)){
                    mm.type = ThumbModel.MEDIA_IMAGE;
                }else if(AppUtils.isVideoUrl(path)){
                    mm.type = ThumbModel.MEDIA_VIDEO;
                }else{
                    mm.type = ThumbModel.MEDIA_IMAGE;
                }
                imageList.add(mm);
            }
        }
        List<ThumbModel> list = new ArrayList<>();
        if(Lang.isNotEmpty(model.getMediaVideo())){
            String[] arr = model.getMediaVideo().split(",");
            for (String path: arr){
                ThumbModel mm = new ThumbModel();
                mm.path = AppUtils.getImageUrl(path);
                mm.remote = true;
                if(AppUtils.isImageUrl(path)){
                    mm.type = ThumbModel.MEDIA_IMAGE;
                }else if(AppUtils.isVideoUrl(path)){
                    mm.type = ThumbModel.MEDIA_VIDEO;
                }else{
                    mm.type = ThumbModel.MEDIA_IMAGE;
                }
                list.add(mm);
            }
        }

        AppUtils.show(list_photo, Lang.isNotEmpty(imageList));
        AppUtils.show(list_photo2, Lang.isNotEmpty(list));

        //图片和视频分开显示
        SnsMediaTemplate photoItem = new SnsMediaTemplate(getActivity2(), null);
        photoItem.enableDelete(false);
        NineGridShowWrapper photo = new NineGridShowWrapper(model.getId() + "");
        NineGridConfig config = new NineGridConfig();
        config.setColumn(3);
        config.setRowSpace(Lang.dip2px(10f));
        config.setColumnSpace(Lang.dip2px(10f));
        config.setTotalWidth(Lang.screenWidth() - Lang.dip2px(23) * 2);
        config.setShowAddButton(false);
        photo.bind(getActivity2(), list_photo, config, new AyoItemTemplate[]{photoItem}, new NineGridShowWrapper.Callback() {
            @Override
            public void onStatClick() {}
        });
        photo.getAddWrapper().setData(imageList);

        SnsMediaTemplate videoItem = new SnsMediaTemplate(getActivity2(), null);
        videoItem.enableDelete(false);
        NineGridShowWrapper video = new NineGridShowWrapper(model.getId() + "");
        NineGridConfig config2 = new NineGridConfig();
        config2.setColumn(3);
        config2.setRowSpace(Lang.dip2px(10f));
        config2.setColumnSpace(Lang.dip2px(10f));
        config2.setTotalWidth(Lang.screenWidth() - Lang.dip2px(23) * 2);
        config2.setShowAddButton(false);
        video.bind(getActivity2(), list_photo2, config2, new AyoItemTemplate[]{videoItem}, new NineGridShowWrapper.Callback() {
            @Override
            public void onStatClick() {}
        });
        video.getAddWrapper().setData(list);
    }

    private static final double EARTH_RADIUS = 6378.137;

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 通过经纬度获取距离(单位：千米，保留四位小数)
     */
    public static double distanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000d) / 10000d;
        return s;
    }

    MyCommentDialog mMyCommentDialog;
    String ratting;
    String details = "";    //评价的内容
    private void showOrderCommentDialog() {
        mMyCommentDialog = new MyCommentDialog(getActivity2());
        mMyCommentDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);    //点击空余区域，Dialog消失
        mMyCommentDialog.cancelClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratting = mMyCommentDialog.getScoreTo100();
                details = mMyCommentDialog.getCommentDetails();
                if(ratting.equals("0")){
                    Toaster.toastLong("请对师傅服务进行评分！");
                    return;
                }
                OrderApi.commentMaster(id, ratting, details, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String data) {
                        if (success) {
                            Toaster.toastLong("评价成功！");
                            finish();
                        } else {
                            Toaster.toastLong(info.reason);
                        }
                    }
                });

                mMyCommentDialog.dissmissCommentDialog();
            }
        });
        mMyCommentDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree: {
                MyAlertDialog.newDialog(getActivity2())
                        .title("提示")
                        .message("确定要接收此单吗", 14, Gravity.CENTER)
                        .buttonLeft("取消")
                        .buttonRight("确定")
                        .callback(new MyAlertDialog.Callback() {
                            @Override
                            public boolean onRight() {
                                OrderApi.robOrder(id, new BaseHttpCallback<String>() {
                                    @Override
                                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String data) {
                                        if (success) {
                                            Toaster.toastLong("抢单成功！");
                                            ll_1.setVisibility(View.GONE);
                                            ll_2.setVisibility(View.VISIBLE);
                                        } else {
                                            Toaster.toastLong(info.reason);
                                            ll_2.setVisibility(View.GONE);
                                            ll_1.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                return true;
                            }

                            @Override
                            public boolean onLeft() {
                                return true;
                            }
                        }).show();

                break;
            }

            case R.id.btn_unagree: {
                MyAlertDialog.newDialog(getActivity2())
                        .title("提示")
                        .message("确定要拒接此单吗", 14, Gravity.CENTER)
                        .buttonLeft("取消")
                        .buttonRight("确定")
                        .callback(new MyAlertDialog.Callback() {
                            @Override
                            public boolean onRight() {
                                OrderApi.orderRefuse(id, new BaseHttpCallback<String>() {
                                    @Override
                                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String data) {
                                        if (success) {
                                            Toaster.toastLong("拒接成功！");
                                        } else {
                                            Toaster.toastLong(info.reason);
                                            ll_2.setVisibility(View.GONE);
                                            ll_1.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                return true;
                            }

                            @Override
                            public boolean onLeft() {
                                return true;
                            }
                        }).show();
                break;
            }

            case R.id.btn_call: {
                final com.ixrador.app.dialog.MyAlertDialog dialog = new com.ixrador.app.dialog.MyAlertDialog(getActivity2())
                        .builder().setTitle("提示").setMsg(phone);
                dialog.setPositiveButton("呼叫", new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(android.content.Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        getActivity2().startActivity(intent);
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
                dialog.show();
                break;
            }
            case R.id.btn_help: {
                OrderApi.orderTransfer(id, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String data) {
                        if (success) {
                            Toaster.toastLong("正在转单中...");
                            finish();
                        } else {
                            Toaster.toastLong(info.reason);
                        }
                    }
                });
                break;
            }
        }
    }
}
