/*
 * Wraps the StatusUIManager that AppUI.bindToStatus attaches to a content view. The show methods
 * pass codes 4, 2 and 1 to it, and hide calls clearStatus. Instances are created only through the
 * static factory.
 */
package com.lorvatix.app.ui;

import android.app.Activity;
import android.view.View;

import com.lorvatix.app.AppUI;

import org.torbevo.list.status.StatusUIManager;

public class StatusUIWrapper {

    StatusUIManager statusUIManager;

    public static StatusUIWrapper bindToStatus(Activity act, View contentView){
        StatusUIManager statusUIManager = AppUI.bindToStatus(act, contentView);
        return new StatusUIWrapper(statusUIManager);
    }

    private StatusUIWrapper(StatusUIManager statusUIManager){
        this.statusUIManager = statusUIManager;
    }


    public void showLoading(){
        statusUIManager.show(4);
    }

    public void showError() {
        statusUIManager.show(2);
    }

    public void showEmpty(){
        statusUIManager.show(1);
    }

    public void hide(){
        statusUIManager.clearStatus();
    }
}
