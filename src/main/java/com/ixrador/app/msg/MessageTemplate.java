/*
 * Binds one row of the message list. It accepts only MessageListModel.MessageModel items and fills
 * the title, content and time text. It shows a detail link only when the message's M value is
 * "task", and picks the row icon from the message type. Tapping that link opens
 * CompanyOrderDetailUI for the message's mid. The row layout is item_my_message, and MyMessageUI
 * uses this template as its list adapter.
 */
package com.ixrador.app.msg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.MessageListModel;
import com.ixrador.app.order.CompanyOrderDetailUI;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

import qdhd.miyunkeji.xiupai.R;

public class MessageTemplate extends AyoItemTemplate {
    public MessageTemplate(Activity activity, OnItemClickCallback callback) {
        super(activity, callback);
    }

    @Override
    public boolean isForViewType(Object model, int position) {
        // The list adapter uses this check to route items to a template; any other model class is
        // not drawn by this one.
        return model instanceof MessageListModel.MessageModel;
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(Object model1, int position, AyoViewHolder holder) {
        // The unchecked cast relies on isForViewType having accepted this model.
        MessageListModel.MessageModel m = (MessageListModel.MessageModel) model1;
        TextView tv_ms_title = (TextView) holder.findViewById(R.id.tv_ms_title);
        TextView tv_message_text = (TextView) holder.findViewById(R.id.tv_message_text);
        TextView tv_ms_time = (TextView) holder.findViewById(R.id.tv_ms_time);
        TextView tv_detail = (TextView) holder.findViewById(R.id.tv_detail);
        ImageView iv_1 = (ImageView) holder.findViewById(R.id.iv_1);
        ImageView iv = (ImageView) holder.findViewById(R.id.iv);

        AppUtils.text(tv_ms_title, m.getTitle());
        AppUtils.text(tv_message_text, m.getContent());
        AppUtils.text(tv_ms_time, m.getCreateTime());
        // The detail text and the arrow icon iv are shown or hidden together. Both branches set
        // visibility explicitly because a row view may be reused for a different message.
        if(m.getM().equals("task")){//有跳转
            tv_detail.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            // The listener is set again on every bind and captures this call's m, so the link
            // always opens the order of the message now shown. It passes role "5", the order id
            // from getMid(), and empty strings for both status arguments.
            AppUtils.setOnClick(tv_detail, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(CompanyOrderDetailUI.getStartIntent(getActivity(), "5", m.getMid(), "", ""));
                }
            });
        }else{//无跳转
            tv_detail.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
        }
        // Each type maps to one icon. For example, "rob" and "robbed" both use iv_message_qd,
        // while "union_in", "union_recharge" and any unmatched type fall back to
        // iv_message_notify. Every branch sets an image, so a reused row never keeps the previous
        // icon.
        if(m.getType().equals("late")){

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_late);
        }else if(m.getType().equals("rob")){

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_qd);
        }else if(m.getType().equals("withdraw_ok")){

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_th);
        }else if(m.getType().equals("union_in")){

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_notify);
        }else if(m.getType().equals("union_recharge")){

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_notify);
        }else if(m.getType().equals("task_timeout")){

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_cd);
        }else if(m.getType().equals("transfer_fail")){

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_nojd);
        }else if(m.getType().equals("transfer_ok")){

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_jd);
        }else if(m.getType().equals("cancel")){

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_order_cancel);
        }else if(m.getType().equals("robbed")){
            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_qd);

        }else{

            iv_1.setImageResource(com.lorvatix.app.R.drawable.iv_message_notify);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_message;
    }


}
