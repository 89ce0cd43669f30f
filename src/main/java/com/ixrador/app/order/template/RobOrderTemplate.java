/*
 * Binds MasterRobModel items into item_qiang_shifu rows that show an avatar and a nickname. The
 * row position picks a ring background: positions 0, 1 and 2 each get their own drawable and every
 * later position gets none, so the first three rows of the list are marked.
 */
package com.ixrador.app.order.template;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.model.MasterRobModel;

import org.torbevo.image.loader.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

import qdhd.miyunkeji.xiupai.R;

public class RobOrderTemplate extends AyoItemTemplate {
    public RobOrderTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
        super(activity, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof MasterRobModel;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        MasterRobModel model = (MasterRobModel) item;
        ImageView iv_qiang_head = holder.findViewById(R.id.iv_qiang_head);
        TextView tv_qiang_name = holder.findViewById(R.id.tv_qiang_name);
        RelativeLayout rl_quan_wai = holder.findViewById(R.id.rl_quan_wai);
        Glides.setImageUri(getActivity(), iv_qiang_head, AppUtils.getImageUrl(model.getHeadIcon()));
        AppUtils.text(tv_qiang_name, model.getNickname());
        // The position is the list position passed in by the adapter, so the marking follows the
        // order of the data, not any field of the model.
        if (position == 0) {
            rl_quan_wai.setBackgroundResource(com.lorvatix.app.R.drawable.iv_quan_diyi);
        } else if (position == 1) {
            rl_quan_wai.setBackgroundResource(com.lorvatix.app.R.drawable.iv_quan_dier);
        } else if (position == 2) {
            rl_quan_wai.setBackgroundResource(com.lorvatix.app.R.drawable.iv_quan_disan);
        } else {
            // Resource 0 removes the background. A recycled row that once sat in the first three
            // would otherwise keep its ring.
            rl_quan_wai.setBackgroundResource(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_qiang_shifu;
    }
}
