/*
 * Fills a broadcaster detail header from a UnionModel: the avatar image from the user message's
 * URL, the nickname, and the signing time as a formatted date. bind is the factory that attaches
 * the activity and root view, which setData needs for its lookups and image loading. The VIP,
 * background and online views are looked up but not changed.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.app.AppUtils;
import com.ixrador.app.model.UnionModel;

import org.torbevo.core.Lang;
import org.torbevo.image.loader.Glides;

import qdhd.miyunkeji.xiupai.R;

public class BroadcasterDetailHeaderWrapper {
    private View root;
    private Activity activity;
    private UnionModel user;

    public static BroadcasterDetailHeaderWrapper bind(Activity activity, View root) {
        BroadcasterDetailHeaderWrapper holder = new BroadcasterDetailHeaderWrapper();
        holder.activity = activity;
        holder.root = root;
        holder.init();
        return holder;
    }

    public void setData(UnionModel user) {
        this.user = user;

        ImageView iv_vip = (ImageView) root.findViewById(R.id.iv_vip2222);
        ImageView iv_avatar = (ImageView) root.findViewById(R.id.iv_avatar);
        ImageView iv_bg = (ImageView) root.findViewById(R.id.iv_bg);
        TextView tv_name = (TextView) root.findViewById(com.lorvatix.app.R.id.tv_name);
        TextView tv_online = (TextView) root.findViewById(R.id.tv_online);
        TextView tv_date = (TextView) root.findViewById(R.id.tv_date);

        // A null user leaves every view as it was; getUserMsgVo() is used without a null check.
        if (this.user != null) {
            Glides.setImageUri(activity, iv_avatar, this.user.getUserMsgVo().getAvatarUrl());
            AppUtils.text(tv_name, this.user.getUserMsgVo().getNickname());
            // Sign time is divided by 1000 before formatting with yyyy-MM-dd HH:mm:ss, and the
            // label is prefixed without a separator.
            AppUtils.text(tv_date, "签约时间" + Lang.toDate("yyyy-MM-dd HH:mm:ss", this.user.getSignTime() / 1000));
        }
    }

    private void init() {

    }
}
