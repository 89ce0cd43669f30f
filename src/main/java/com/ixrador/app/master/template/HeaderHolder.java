package com.ixrador.app.master.template;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.res.R;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView tv_title;

    public HeaderHolder(View view) {
        super(view);
        initView();
    }

    /**
     * tv_title is resolved from the com.lorvatix.res resource class, not the app's R.
     */
    private void initView() {
        tv_title = itemView.findViewById(R.id.tv_title);
    }
}
