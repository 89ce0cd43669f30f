/*
 * Binds one row for each ContractModel.ContractInfoModel in the list: its name and mobile, plus
 * either an edit area or a delete area whose icon shows whether the row is marked, depending on
 * the mode in type. Tapping the row body hands the contact back to the calling screen and closes
 * it, and tapping the edit area opens the contact form filled with that row. A mode set through
 * getType reaches the views only at the next bind, so the caller reloads the list after changing
 * it.
 */
package com.ixrador.app.personal.template;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.model.ContractModel;
import com.ixrador.app.personal.AddOrEditContactUI;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

import qdhd.miyunkeji.xiupai.R;

/****我的联系方式****/
public class MyContactsTemplate extends AyoItemTemplate {
    /**
     * 0 is normal mode; any other value shows the delete area instead of the edit area.
     */
    int type = 0;

    public MyContactsTemplate(Activity a, OnItemClickCallback callback) {
        super(a, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_contact;
    }

    @Override
    public boolean isForViewType(Object o, int position) {
        return o instanceof ContractModel.ContractInfoModel;
    }

    @Override
    public void onBindViewHolder(Object o, final int position, AyoViewHolder holder) {
        final ContractModel.ContractInfoModel m = (ContractModel.ContractInfoModel) o;
        TextView tv_contact_name = (TextView) holder.itemView.findViewById(R.id.tv_contact_name);
        TextView tv_contact_phone = (TextView) holder.itemView.findViewById(R.id.tv_contact_phone);
        ImageView iv_contact_edit = (ImageView) holder.itemView.findViewById(R.id.iv_contact_edit);
        ImageView iv_contact_isdefault = (ImageView) holder.itemView.findViewById(R.id.iv_contact_isdefault);
        LinearLayout ll_contact_select = (LinearLayout) holder.itemView.findViewById(R.id.ll_contact_select);
        FrameLayout fl_contact_edit = (FrameLayout) holder.itemView.findViewById(R.id.fl_contact_edit);
        FrameLayout fl_contact_delete = (FrameLayout) holder.itemView.findViewById(R.id.fl_contact_delete);
        ImageView iv_contact_delete = (ImageView) holder.itemView.findViewById(R.id.iv_contact_delete);

        tv_contact_name.setText(m.getName());
        tv_contact_phone.setText(m.getMobile());
        // Normal mode also clears the model's selection flag, so marks do not survive leaving and
        // re-entering delete mode.
        if (type == 0) {
            fl_contact_delete.setVisibility(View.GONE);
            fl_contact_edit.setVisibility(View.VISIBLE);
            m.setSelect(false);
        } else {
            fl_contact_delete.setVisibility(View.VISIBLE);
            fl_contact_edit.setVisibility(View.GONE);
        }
        // The icon is set from the model on every bind, because row views are reused for other
        // positions.
        if (m.isSelect()) {
            iv_contact_delete.setImageResource(com.lorvatix.app.R.drawable.iv_contract_delete);
        } else {
            iv_contact_delete.setImageResource(com.lorvatix.app.R.drawable.iv_contract_undelete);
        }
        // A listener that SelectContactsUI attached for the row bound here before is dropped, so
        // the delete area's next tap reaches this row.
        fl_contact_delete.setOnClickListener(null);
        // Setting even a null listener makes an Android view clickable, so clickability is
        // switched off to let the tap fall through to the row's item click.
        fl_contact_delete.setClickable(false);
        ll_contact_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact's name, mobile and id go back as extras under result code 10122, and
                // the screen closes.
                Intent intent = new Intent();
                intent.putExtra("contactName", m.getName());
                intent.putExtra("contactPhone", m.getMobile());
                intent.putExtra("contactId", m.getId());
                getActivity().setResult(10122, intent);
                getActivity().finish();
            }
        });
        fl_contact_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is passed in its string form.
                getActivity().startActivity(
                        AddOrEditContactUI.getStartIntent(getActivity(), m.getId(), m.getName(), m.getMobile(), m.getGender() + ""));
            }
        });
    }

    /**
     * Only stores the mode; rows already on screen keep their look until they are bound again.
     */
    public void getType(int type) {
        this.type = type;
    }
}
