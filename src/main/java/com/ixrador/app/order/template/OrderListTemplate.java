/*
 * Renders OrderInfoModel items as order rows in item_user_order_list inside an
 * AyoItemTemplate-based list. The status and role strings given at construction decide which
 * controls show. The money text is hidden in every branch, and the button row appears only for
 * status "3". The map row with the address becomes visible only for status "2" with role "2".
 * Tapping the map row opens navigation to the order's coordinates through MapUtil when the map app
 * package is installed, and shows a long toast otherwise.
 */
package com.ixrador.app.order.template;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.OrderInfoModel;
import com.ixrador.app.util.MapUtil;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.image.loader.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class OrderListTemplate extends AyoItemTemplate {
    private String status = "";
    private String role;

    /**
     * Status and role are fixed per template, so every row of one list takes the same branch in
     * onBindViewHolder. Both must be non-null, because they are compared with equals.
     */
    public OrderListTemplate(Activity activity, OnItemClickCallback onItemClickCallback, String status, String role) {
        super(activity, onItemClickCallback);
        this.status = status;
        this.role = role;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Lets the multi-template adapter route only OrderInfoModel items to this template.
        return item instanceof OrderInfoModel;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        OrderInfoModel model = (OrderInfoModel) item;
        TextView tv_worker_order_time = holder.id(R.id.tv_worker_order_time);
        TextView tv_worker_order_service = holder.id(R.id.tv_worker_order_service);
        TextView tv_worker_order_pinpai = holder.id(R.id.tv_worker_order_pinpai);
        TextView tv_worker_order_entro = holder.id(R.id.tv_worker_order_entro);
        TextView tv_addr = holder.id(R.id.tv_addr);
        ImageView iv_worker_order_image = holder.id(R.id.iv_worker_order_image);
        TextView tv_worker_order_money = holder.id(R.id.tv_worker_order_money);
        LinearLayout ll_worker_button = holder.id(R.id.ll__worker_button);
        LinearLayout ll_map = holder.id(R.id.ll_map);
        TextView tv_worker_button_comment = holder.id(R.id.tv_worker_button_comment);
        TextView tv_worker_button_apply = holder.id(R.id.tv_worker_button_apply);
        AppUtils.text(tv_worker_order_time, model.getEndTime());
        AppUtils.text(tv_worker_order_service, model.getDemandName());
        AppUtils.text(tv_worker_order_pinpai, model.getStuffInfo());
        AppUtils.text(tv_worker_order_entro, model.getContent());
        // The media field is a comma-separated string. Only its first entry, converted by
        // AppUtils.getImageUrl, is loaded into the thumbnail.
        List<String> images = Lang.splitToList(model.getMediaImage(), ",");
        String firstImage = Lang.firstElement(images);
        Glides.setImageUri(getActivity(), iv_worker_order_image, AppUtils.getImageUrl(firstImage));
        if (status.equals("1")) {
            tv_worker_order_money.setVisibility(View.GONE);
            ll_worker_button.setVisibility(View.GONE);
        } else if (status.equals("2")) {
            tv_worker_order_money.setVisibility(View.GONE);
            ll_worker_button.setVisibility(View.GONE);
            if (role.equals("2")) {
                ll_map.setVisibility(View.VISIBLE);
                AppUtils.text(tv_addr, "地址：" + model.getAddressDetail());
            } else {
                ll_map.setVisibility(View.GONE);
            }

        } else if (status.equals("3")) {
            tv_worker_order_money.setVisibility(View.GONE);
            ll_worker_button.setVisibility(View.VISIBLE);
            tv_worker_button_apply.setVisibility(View.GONE);
            if (model.getStatus().equals("8")) {
                AppUtils.text(tv_worker_button_comment, "已评价");
            } else {
                AppUtils.text(tv_worker_button_comment, "待评价");
            }
        } else {
            tv_worker_order_money.setVisibility(View.GONE);
            ll_worker_button.setVisibility(View.GONE);
        }

        // The listener is set on every bind, so it always uses the current model's lat and lon,
        // even while the map row is hidden.
        AppUtils.setOnClick(ll_map, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // The package check comes before the launch. If the package is missing, the user
                // gets a long toast asking them to install the map app and navigation is not
                // started.
                boolean installResult = MapUtil.isInstallByRead("com.autonavi.minimap");
                if (installResult) {
                    MapUtil.goToNaviActivity(getActivity(), "修派", null, model.getLat(), model.getLon(), "1", "2");
                } else {
                    Toaster.toastLong("请前去应用商店安装高德地图");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_user_order_list;
    }
}
