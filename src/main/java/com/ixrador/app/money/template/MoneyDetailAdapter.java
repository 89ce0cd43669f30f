/*
 * RecyclerView adapter that renders bill rows with a title, a timestamp, a signed and coloured
 * amount, and a thumbnail. Rows that share the first seven characters of createTime are grouped
 * under one header, which appears on a row only when that key differs from the previous row's key.
 * The caller's list is kept as given, so the adapter draws whatever that list holds when it binds.
 * Row clicks are turned into adapter positions for the optional listener.
 */
package com.ixrador.app.money.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrador.app.model.MoneyDetailBean;
import com.ixrador.app.util.Tools;

import java.util.List;

import qdhd.miyunkeji.xiupai.R;

public class MoneyDetailAdapter extends RecyclerView.Adapter<MoneyDetailAdapter.LinearViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnItemClickListener mlistener;//item点击监听接口
    List<MoneyDetailBean.DataBean.AccountBillBean> data;

    /**
     * mlistener may be null, in which case row clicks are ignored.
     */
    public MoneyDetailAdapter(Context context, List<MoneyDetailBean.DataBean.AccountBillBean> data, OnItemClickListener mlistener) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mlistener = mlistener;
        this.data = data;
    }



    @Override
    public LinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_money_detail, parent, false);
        final LinearViewHolder viewHolder = new LinearViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than at bind time, so shifted
                // rows report their current index. NO_POSITION, which occurs while a row is being
                // removed, is skipped.
                int pos = viewHolder.getAdapterPosition();
                if (mlistener != null && pos != RecyclerView.NO_POSITION) {
                    mlistener.OnClick(pos);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LinearViewHolder holder, int position) {
        // The header key is createTime.substring(0,7), so every createTime needs at least seven
        // characters or binding throws. Keys A,A,B put headers on rows 0 and 2 only. Rows must be
        // ordered so equal keys are adjacent, otherwise a key's header repeats.
        if(position==0){
            holder.tv_money_date.setVisibility(View.VISIBLE);
            holder.tv_money_date.setText(data.get(position).getCreateTime().substring(0,7));
        }else{
            if(data.get(position).getCreateTime().substring(0,7).equals(data.get(position-1).getCreateTime().substring(0,7))){
                // Visibility is set on both branches because holders are recycled and may still
                // carry another row's state.
                holder.tv_money_date.setVisibility(View.GONE);
            }else{
                holder.tv_money_date.setVisibility(View.VISIBLE);
                holder.tv_money_date.setText(data.get(position).getCreateTime().substring(0,7));
            }
        }
        holder.tv_money_detai.setText(data.get(position).getTitle());
        holder.tv_money_time.setText(data.get(position).getCreateTime());
        /**收支类型 11:收入;12.支出*/
        if(data.get(position).getType()==11){
            holder.tv_moeny_jine.setText("+"+data.get(position).getAmount());
            holder.tv_moeny_jine.setTextColor(Color.parseColor("#F54336"));
        }else if(data.get(position).getType()==12) {
            holder.tv_moeny_jine.setText("-"+data.get(position).getAmount());
            holder.tv_moeny_jine.setTextColor(Color.parseColor("#333333"));
        }
        // Placeholder and error share one drawable. Images are decoded at 400x400 and skip the
        // memory cache, so each bind reloads from the disk cache of decoded resources.
        RequestOptions options = new RequestOptions().placeholder(com.lorvatix.app.R.drawable.iv_app_image).error(com.lorvatix.app.R.drawable.iv_app_image)
                .override(400,400)
                .skipMemoryCache(true) //跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE); //磁盘只缓存解码后的图片
        String url = data.get(position).getPicUrl();
        if (Tools.isNull(url)) {
            // Setting the placeholder here also clears an image a recycled holder may still show.
            holder.iv_money_tupian.setImageResource(com.lorvatix.app.R.drawable.iv_app_image);
        } else {
            // picUrl can list several URLs separated by commas and only the first is loaded; "a,b"
            // loads "a".
            if (url.contains(",")) {
                String urls[] = url.split(",");
                url = urls[0];
            }
            Glide.with(mContext)
                    .load(url)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))  // 圆角(像素)
                    .into(holder.iv_money_tupian);
        }


    }

    @Override
    public int getItemCount() {
        // data must be non-null, since its size is read directly.
        return data.size();
    }

    //自定义view holder获取界面控件
    class LinearViewHolder extends RecyclerView.ViewHolder {

        public LinearViewHolder(View itemView) {
            super(itemView);
            tv_money_date = (TextView) itemView.findViewById(R.id.tv_money_date);
            tv_money_detai = (TextView) itemView.findViewById(R.id.tv_money_detai);
            tv_money_time = (TextView) itemView.findViewById(R.id.tv_money_time);
            tv_moeny_jine = (TextView) itemView.findViewById(R.id.tv_moeny_jine);
            iv_money_tupian = (ImageView) itemView.findViewById(R.id.iv_money_tupian);
        }

        private ImageView iv_money_tupian;
        private TextView tv_money_date;
        private TextView tv_money_detai;
        private TextView tv_money_time;
        private TextView tv_moeny_jine;
    }

    /**
     * Receives the adapter position of a clicked row.
     */
    public interface OnItemClickListener {

        void OnClick(int position);
    }
}
