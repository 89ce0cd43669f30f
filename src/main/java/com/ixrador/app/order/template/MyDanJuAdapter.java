/*
 * Binds a list of ShiShiDanBean.DataBean records into item_my_danju rows. Each row shows the
 * service type, goods, details and address text, plus a rounded thumbnail of the record's first
 * image. The adapter keeps the caller's list itself, so getItemCount and every bind read it live,
 * and callers must notify the adapter after changing it. Tapping a row's navigation text first
 * reports the position to the OnItemClickListener, then stores the record's coordinates in the
 * shared static AppConstant.EndlatLng and opens DaoHangActivity.
 */
package com.ixrador.app.order.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrador.app.base.AppConstant;
import com.ixrador.app.model.ShiShiDanBean;
import com.ixrador.app.personal.DaoHangActivity;
import com.ixrador.app.util.Tools;

import java.util.List;

import qdhd.miyunkeji.xiupai.R;

public class MyDanJuAdapter extends RecyclerView.Adapter<MyDanJuAdapter.LinearViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    List<ShiShiDanBean.DataBean>data;
    private OnItemClickListener mlistener;
    /**
     * All three arguments are stored as given and the list is not copied. The listener is called
     * without a check on every navigation tap, so it has to be non-null.
     */
    public MyDanJuAdapter(Context context, List<ShiShiDanBean.DataBean>data, OnItemClickListener mlistener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mlistener=mlistener;
        this.data = data;
    }

    @Override
    public LinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // layout params during inflation.
        LinearViewHolder holder = new LinearViewHolder(mLayoutInflater.inflate(R.layout.item_my_danju, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(LinearViewHolder holder, int position) {
        // Each of the four texts falls back to "暂无" when Tools.isNull reports the value missing.
        // Because all four are set on every bind, a recycled holder never keeps a previous row's
        // text.
        holder.tv_danju_leixing.setText(Tools.isNull(data.get(position).getServiceType())?"暂无":data.get(position).getServiceType());
        holder.tv_danju_pinpai.setText(Tools.isNull(data.get(position).getGoods())?"暂无":data.get(position).getGoods());
        holder.tv_danju_miaoshu.setText(Tools.isNull(data.get(position).getDetails())?"暂无":data.get(position).getDetails());
        holder.tv_danju_dizhi.setText(Tools.isNull(data.get(position).getAddress())?"暂无":data.get(position).getAddress());
        //处理圆角
        RequestOptions options = new RequestOptions()
                .placeholder(com.lorvatix.app.R.drawable.iv_app_image)//图片加载出来前的默认图片
                .error(com.lorvatix.app.R.drawable.iv_app_image)//图片加载失败后，显示的图片
                .override(400, 400)//指定图片的尺寸
                .fitCenter()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(10)))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Only the first entry of the detail image list is loaded, and an empty list gives an
        // empty string as the load target. The options skip the memory cache and keep only the
        // transformed resource on disk, with a 400x400 override, a center crop and 10 px rounded
        // corners.
        List<String> mediaImage = data.get(position).getDetailsUrl().getImageUrl();
        String url = String.valueOf(mediaImage.size() == 0 ? "" : mediaImage.get(0));
        Glide.with(mContext).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .apply(options).into(holder.iv_danju_image);

        // A new listener is set on every bind, so the captured position always belongs to the
        // record this holder currently shows.
        holder.tv_danju_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.OnClick(position);
                // The destination is handed over through the static AppConstant.EndlatLng rather
                // than intent extras, so it is written before startActivity. Latitude and
                // longitude arrive as strings, and Double.parseDouble throws on text that is not a
                // number.
                AppConstant.EndlatLng = new LatLng(Double.parseDouble(data.get(position).getOrder_latitude()),Double.parseDouble(data.get(position).getOrder_longitude()));
                //开始跳转到导航
                Intent intent = new Intent(mContext, DaoHangActivity.class);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it reflects any change the caller has
        // made to it.
        return data.size();
    }

    /**
     * Receives the adapter position of the row whose navigation text was tapped, before navigation
     * starts.
     */
    public interface OnItemClickListener {
        void OnClick(int pos);
    }
    /**
     * Looks up the six views once per inflated row, so binding does not repeat findViewById.
     */
    class LinearViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_danju_leixing,tv_danju_pinpai,tv_danju_miaoshu,tv_danju_dizhi,tv_danju_daohang;
        ImageView iv_danju_image;
        public LinearViewHolder(View itemView) {
            super(itemView);
            tv_danju_leixing=itemView.findViewById(R.id.tv_danju_leixing);
            tv_danju_pinpai=itemView.findViewById(R.id.tv_danju_pinpai);
            tv_danju_miaoshu=itemView.findViewById(R.id.tv_danju_miaoshu);
            tv_danju_dizhi=itemView.findViewById(R.id.tv_danju_dizhi);
            tv_danju_daohang=itemView.findViewById(R.id.tv_danju_daohang);
            iv_danju_image=itemView.findViewById(R.id.iv_danju_image);
        }
    }
}
