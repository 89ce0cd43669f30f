/*
 * Binds grouped master lists to a sectioned RecyclerView. Each TagsEntity in allTagList becomes
 * one section, with a header row and one item row per TagInfo, and no footers. setData swaps in
 * the list and refreshes it. The base adapter then asks getSectionCount and getItemCountForSection
 * for the layout and passes section-relative positions to the bind methods. Item rows expand an
 * action bar, favourite or unfavourite a master through MasterApi, start an order, offer to dial
 * the master, and either report the uid or open the detail screen, depending on orderId.
 */
package com.ixrador.app.master.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.MasterInfoModel;
import com.ixrador.app.api.MasterApi;
import com.ixrador.app.dialog.MyAlertDialog;
import com.ixrador.app.master.MasterWorkerDetailUI;
import com.ixrador.app.order.OrderCreateUI;

import java.util.ArrayList;

import org.torbevo.core.Lang;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * The generic arguments are the header, item and footer holder types. No footer holders are
 * created, because hasFooterInSection is false for every section.
 */
public class MasterSelectorTemplate extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder, RecyclerView.ViewHolder> {


    /**
     * Holds the list passed to setData itself, not a copy, so the adapter reads that same list
     * object.
     */
    public ArrayList<MasterModel.TagsEntity> allTagList;
    private Context mContext;
    private LayoutInflater mInflater;
    private SparseBooleanArray mBooleanMap;
    public OnItemClickCallback callback;
    public OnCollectClickCallback callback2;
    /**
     * A non-empty value puts rows into pick mode in onBindItemViewHolder. It is compared with
     * equals, so it must not be null.
     */
    private String orderId;

    public MasterSelectorTemplate(Context context, final String orderId, OnItemClickCallback callback,OnCollectClickCallback callback2) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBooleanMap = new SparseBooleanArray();
        this.callback = callback;
        this.callback2 = callback2;
        this.orderId = orderId;

    }

    /**
     * Replaces the whole data set and redraws every row. Expansion state carries over only through
     * the isExpand flags of any TagInfo objects that are reused.
     */
    public void setData(ArrayList<MasterModel.TagsEntity> tagsEntities) {
        allTagList = tagsEntities;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        // Each TagsEntity is one section, so this count equals the number of headers shown.
        return Lang.isEmpty(allTagList) ? 0 : allTagList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // One item row per TagInfo. A section with no entries yields zero rows but still gets a
        // header row.
        int size = allTagList.get(section).tagInfos.size();
        return Lang.isEmpty(allTagList.get(section).tagInfos) ? 0 : size;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_master_head, parent, false);
        HeaderHolder headerHolder = new HeaderHolder(view);
        return headerHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // Not used, because no section has a footer.
        return null;
    }

    @Override
    protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_master_desc, parent, false);
        DescHolder descHolder = new DescHolder(view);
        return descHolder;
    }


    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section) {
        // The title is set only for sections that have entries. A favourites group (isFav true)
        // gets a fixed label. Any other group shows the head of its first entry, so a group whose
        // first entry has head "B" is titled B.
        if (allTagList.get(section).tagInfos.size() != 0) {
            boolean isFav = allTagList.get(section).isFav;
            if (isFav) {
                holder.tv_title.setText("收藏");
            } else {
                holder.tv_title.setText(allTagList.get(section).tagInfos.get(0).head);
            }
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onBindItemViewHolder(final DescHolder holder, int section, final int position) {
        // section selects the TagsEntity and position selects the TagInfo within it; both come
        // from the base adapter.
        final MasterModel.TagsEntity.TagInfo tagInfo = allTagList.get(section).tagInfos.get(position);
        holder.tv_name.setText(allTagList.get(section).tagInfos.get(position).nickname);
        Glides.setImageUri(mContext,
                holder.iv_head, AppUtils.getImageUrl(allTagList.get(section).tagInfos.get(position).headIcon));
        // The score is divided by 20 to give the star count, so "90" shows 4.5 stars. A null or
        // non-numeric score makes Float.parseFloat throw.
        holder.rb_comment.setStar(Float.parseFloat(tagInfo.score) / 20);

        // State is read from the model because a recycled holder may still show another row's
        // state. Collapsed shows the expand icon and hides item.
        if (!tagInfo.isExpand) {
            holder.iv_btn.setImageDrawable(mContext.getResources().getDrawable(com.lorvatix.app.R.drawable.iv_selector_zk));
            holder.item.setVisibility(View.GONE);
        } else {
            holder.iv_btn.setImageDrawable(mContext.getResources().getDrawable(com.lorvatix.app.R.drawable.iv_selector_sq));
            holder.item.setVisibility(View.VISIBLE);
        }
        // Toggles the views directly and stores the new state in tagInfo.isExpand, so the next
        // bind restores it.
        holder.ll_more.setOnClickListener(view -> {
            if (!tagInfo.isExpand) {
                holder.iv_btn.setImageDrawable(mContext.getResources().getDrawable(com.lorvatix.app.R.drawable.iv_selector_sq));
                holder.item.setVisibility(View.VISIBLE);
                tagInfo.isExpand = true;
            } else {
                holder.iv_btn.setImageDrawable(mContext.getResources().getDrawable(com.lorvatix.app.R.drawable.iv_selector_zk));
                holder.item.setVisibility(View.GONE);
                tagInfo.isExpand = false;
            }

        });
          // Starts order creation with this master's head icon, nickname, uid and service,
          // serialised to JSON and passed with the fixed argument "2".
          holder.iv_2.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  MasterInfoModel masterInfoModel = new MasterInfoModel();
                  masterInfoModel.setHeadIcon(tagInfo.headIcon);
                  masterInfoModel.setNickname(tagInfo.nickname);
                  masterInfoModel.setUid(tagInfo.uid);
                  masterInfoModel.setService(tagInfo.service);
                  mContext.startActivity(OrderCreateUI.getStartIntent(mContext, "2", JsonUtils.toJson(masterInfoModel)));
              }
          });

        // TagInfo.isFav is a string: "0" means not a favourite and any other value counts as a
        // favourite. A null value throws here.
        if (tagInfo.isFav.equals("0")) {
            holder.iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_selector_unstar);
        } else {
            holder.iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_selector_star);
        }
        // Pick mode hides the expand button and hands the uid to callback when the row is tapped.
        // With an empty orderId, a tap opens the master's detail screen and the expand button is
        // shown.
        if (!orderId.equals("")) {
            holder.iv_btn.setVisibility(View.GONE);
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.call(tagInfo.uid);

                }
            });

        } else {
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(MasterWorkerDetailUI.getStartIntent(mContext, "2", tagInfo.uid));

                }
            });
            holder.iv_btn.setVisibility(View.VISIBLE);
        }
        // The request follows the current flag: "0" sends collectMaster and anything else sends
        // unCollectMaster. The flag and icon change only after the server reports success. On
        // failure they keep their old values and the failure reason is toasted.
        AppUtils.setOnClick(holder.iv_1, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // On success the icon and tagInfo.isFav are both updated, and callCollect tells
                // the owner the favourite state changed.
                if (tagInfo.isFav.equals("0")) {
                    MasterApi.collectMaster("master", tagInfo.uid, new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo i, String response) {
                            if (success) {
                                holder.iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_selector_star);
                                tagInfo.isFav = "1";
                               callback2.callCollect();
                            } else {
                                Toaster.toastLong(i.reason);
                            }
                        }
                    });
                } else {
                    MasterApi.unCollectMaster("master", tagInfo.uid, new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo i, String response) {
                            if (success) {
                                holder.iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_selector_unstar);
                                tagInfo.isFav = "0";
                                callback2.callCollect();
                            } else {
                                Toaster.toastLong(i.reason);
                            }
                        }
                    });
                }
            }
        });

        AppUtils.setOnClick(holder.iv_3, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Shows the stored mobile number in a dialog so the user confirms before dialling.
                MyAlertDialog myAlertDialog = new MyAlertDialog(mContext).builder().setTitle("提示").setMsg(tagInfo.mobile);
                myAlertDialog.setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + tagInfo.mobile);
                        intent.setData(data);
                        mContext.startActivity(intent);
                    }

                });
                // The negative button has no action of its own.
                myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                myAlertDialog.show();
            }
        });
    }


    /**
     * 条目点击回调
     */
    public interface OnItemClickCallback {
        public boolean call(String id);
    }
    /**
     * 收藏状态改变后回调
     */
    public interface OnCollectClickCallback {
        public boolean callCollect();
    }
}
