/*
 * Holds the views of one master row. They are looked up once in the constructor, so
 * MasterSelectorTemplate can bind them without calling findViewById again. The fields are
 * package-private, so they are read only from within this package.
 */
package com.ixrador.app.master.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.app.view.RatingBar;

import qdhd.miyunkeji.xiupai.R;

public class DescHolder extends RecyclerView.ViewHolder {
    public View itemView;
    ImageView iv_head;
    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;
    ImageView iv_btn;
    TextView tv_name;
    TextView tv_good;
    RatingBar rb_comment;
    LinearLayout ll_item;
    LinearLayout ll_more;
    LinearLayout item;

    public DescHolder(View itemView) {
        super(itemView);
        // This public field shadows the superclass itemView and holds the same view, so either
        // name reaches the same root.
        this.itemView = itemView;
        initView();
    }

    private void initView() {
        iv_head = itemView.findViewById(R.id.iv_head);
        iv_1 = itemView.findViewById(R.id.iv_1);
        iv_2 = itemView.findViewById(R.id.iv_2);
        iv_3 = itemView.findViewById(R.id.iv_3);
        iv_btn = itemView.findViewById(R.id.iv_btn);
        // tv_name comes from the com.lorvatix.app resource class and the other views from the app's
        // own R, so the layout must define both ids.
        tv_name = itemView.findViewById(com.lorvatix.app.R.id.tv_name);
        tv_good = itemView.findViewById(R.id.tv_good);
        rb_comment = itemView.findViewById(R.id.rb_comment);
        ll_item = itemView.findViewById(R.id.ll_item);
        ll_more = itemView.findViewById(R.id.ll_more);
        // item is the view the adapter shows or hides according to TagInfo.isExpand, and ll_more
        // is the tap target that toggles it.
        item = itemView.findViewById(R.id.item);
    }
}
