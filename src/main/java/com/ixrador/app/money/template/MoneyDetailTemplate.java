/*
 * Item template that binds BillModel entries into the item_money_detail row layout. isForViewType
 * claims any BillModel, and onBindViewHolder fills the date label, content, time, signed amount
 * and avatar image. Unlike MoneyDetailAdapter, the month label is always set and never hidden, and
 * income versus expense is read from the money string rather than from a type code.
 */
package com.ixrador.app.money.template;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.model.BillModel;

import org.torbevo.image.loader.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

import qdhd.miyunkeji.xiupai.R;

public class MoneyDetailTemplate extends AyoItemTemplate {

    public MoneyDetailTemplate(Activity activity, OnItemClickCallback callback) {
        super(activity, callback);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof BillModel;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        BillModel model = (BillModel) item;

        // Views are looked up again on every bind instead of being cached in the holder.
        TextView tv_money_date = holder.itemView.findViewById(R.id.tv_money_date);
        TextView tv_money_detai = holder.itemView.findViewById(R.id.tv_money_detai);
        TextView tv_money_time = holder.itemView.findViewById(R.id.tv_money_time);
        TextView tv_moeny_jine = holder.itemView.findViewById(R.id.tv_moeny_jine);
        ImageView iv_money_tupian = holder.itemView.findViewById(R.id.iv_money_tupian);

        // createTime needs at least seven characters or substring throws.
        AppUtils.text(tv_money_date, model.getCreateTime().substring(0, 7));
        AppUtils.text(tv_money_detai, model.getContent());
        AppUtils.text(tv_money_time, model.getCreateTime());

        // 金额带"-"为支出，否则为收入
        if(model.getMoney().contains("-")){
            AppUtils.text(tv_moeny_jine, model.getMoney());
            tv_moeny_jine.setTextColor(Color.parseColor("#333333"));
        }else {
            AppUtils.text(tv_moeny_jine, "+"+model.getMoney());
            tv_moeny_jine.setTextColor(Color.parseColor("#F54336"));
        }

        // The image comes from the model's headIcon, converted into a full URL by
        // AppUtils.getImageUrl.
        Glides.setImageUri(getActivity(), iv_money_tupian, AppUtils.getImageUrl(model.getHeadIcon()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_money_detail;
    }
}
