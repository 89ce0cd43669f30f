/*
 * Renders CommentModel items as comment rows in an AyoItemTemplate-based list, binding the comment
 * text and a star rating.
 */
package com.ixrador.app.master.template;

import android.app.Activity;
import android.widget.TextView;

import com.lorvatix.app.view.RatingBar;
import com.lorvatix.model.CommentModel;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

import qdhd.miyunkeji.xiupai.R;

public class MasterWorkerTemplate extends AyoItemTemplate {
    public MasterWorkerTemplate(Activity _context, OnItemClickCallback callback) {
        super(_context, callback);
    }

    @Override
    public boolean isForViewType(Object item, int type) {
        // Matches on the item's class only and ignores type, so this layout is used for every
        // CommentModel.
        return item instanceof CommentModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_worker_comment;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder helper) {
        CommentModel model = (CommentModel) item;
        // The views are looked up on every bind rather than cached in a holder.
        RatingBar rb_comment = helper.itemView.findViewById(R.id.rb_comment);
        TextView tv_comment_text =  helper.itemView.findViewById(R.id.tv_comment_text);
        tv_comment_text.setText(model.getCommentContent());
        // The score is divided by 20, as in master rows, so "80" shows 4 stars. A non-numeric
        // score makes Float.parseFloat throw.
        rb_comment.setStar(Float.parseFloat(model.getCommentScore())/20);
    }
}
