/*
 * Renders each OrderInfoModel row of the company order list from item_company_order, showing the
 * demand name, a text that joins stuff info and content, and the first media image. Each row also
 * has a link that opens master selection for its order.
 */
package com.ixrador.app.manufacturer.template;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.OrderInfoModel;
import com.ixrador.app.master.MasterSelectUI;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.image.loader.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

import qdhd.miyunkeji.xiupai.R;

public class CompanyOrderTemplate extends AyoItemTemplate {

    public CompanyOrderTemplate(Activity activity, OnItemClickCallback clickCallback) {
        super(activity, clickCallback);
    }

    @Override
    public boolean isForViewType(Object o, int position) {
        return o instanceof OrderInfoModel;
    }

    @Override
    public void onBindViewHolder(final Object data, final int position, AyoViewHolder holder) {
        final OrderInfoModel m = (OrderInfoModel) data;
        ImageView ivHead = (ImageView) holder.findViewById(R.id.iv_head);
        TextView name = (TextView) holder.findViewById(com.lorvatix.app.R.id.tv_name);
        TextView content = (TextView) holder.findViewById(R.id.tv_content);
        AppUtils.text(name,m.getDemandName());

        // The two values are joined with a comma, so stuff info "steel" and content "weld frame"
        // show as "steel,weld frame".
        AppUtils.text(content,m.getStuffInfo()+","+m.getContent());

        // mediaImage holds comma-separated paths, and only the first one is loaded, for example
        // "a.jpg" from "a.jpg,b.jpg", after getImageUrl turns it into a URL.
        List<String> images = Lang.splitToList(m.getMediaImage(), ",");

        Glides.setImageUri(getActivity(),ivHead,AppUtils.getImageUrl(Lang.firstElement(images)));

        TextView tvToMaster = (TextView) holder.findViewById(R.id.tv_toMaster);
        AppUtils.setOnClick(tvToMaster,new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Unlike the screen's header button, this passes the row's own order id.
                getActivity().startActivity(MasterSelectUI.getStartIntent(getActivity(),m.getId()));
            }
        });
        // Rows with assign type "1" hide the link and all other rows show it. Visibility is set on
        // every bind because row views are reused, and the type must be non-null since equals is
        // called on it.
        if(m.getAssignType().equals("1")){
            tvToMaster.setVisibility(View.GONE);

        }else{
            tvToMaster.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_company_order;
    }
}
