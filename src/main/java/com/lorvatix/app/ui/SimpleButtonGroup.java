/*
 * Keeps one view in a list selected at a time, starting with index 0. A click or a setSelect call
 * moves the selection and reports the new index through the callback.
 */
package com.lorvatix.app.ui;

import android.app.Activity;
import android.view.View;

import com.lorvatix.app.AppUI;

import java.util.List;

import org.torbevo.core.Lang;

/**
 * 一个按钮组，同一时间只有一个按钮处于选中状态；选择后通过callback通知
 */
public class SimpleButtonGroup {
    Activity activity;
    List<View> btns;
    OnSelectedCallback callback;
    /**
     * Index 0 is marked selected in the constructor. With an empty list, nothing is selected.
     */
    int currentSelected = 0;

    public interface OnSelectedCallback{
        void onSelected(int pos);
    }

    public SimpleButtonGroup(Activity activity, List<View> btns, OnSelectedCallback callback) {
        this.activity = activity;
        this.btns = btns;
        this.callback = callback;
        // Every button starts with a selected state that matches currentSelected. Each one gets a
        // click handler that selects its own index.
        for(int i=0; i<Lang.count(this.btns); i++){
            View btn = this.btns.get(i);
            if(currentSelected==i){
                btn.setSelected(true);
            }else{
                btn.setSelected(false);
            }
            final int pos = i;
            AppUI.setOnClick(btn, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    _setSelect(pos, true);
                }
            });
        }
    }

    /**
     * Clears the old view before marking the new one. Choosing the already-selected index still
     * fires the callback. Both callers pass true for notifyListener. position must be a valid
     * index into btns.
     */
    private void _setSelect(int position, boolean notifyListener){
        btns.get(currentSelected).setSelected(false);
        currentSelected = position;
        btns.get(currentSelected).setSelected(true);
        if(callback!=null && notifyListener){
            callback.onSelected(position);
        }
    }

    public int getCurrentSelected(){
        return currentSelected;
    }

    /**
     * Selects the given index and notifies the callback, just as a click does.
     */
    public void setSelect(int position){
        _setSelect(position, true);
    }
}
