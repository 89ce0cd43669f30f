/*
 * Pairs an item template with its view holder so callers can reach both, plus the holder's root
 * view through getView.
 */
package com.lorvatix.app;

import android.view.View;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;

public class TemplateView {
    public AyoViewHolder holder;
    public AyoItemTemplate template;

    public TemplateView(AyoItemTemplate template, AyoViewHolder holder) {
        this.template = template;
        this.holder = holder;
    }

    public View getView(){
        return holder.itemView;
    }
}
