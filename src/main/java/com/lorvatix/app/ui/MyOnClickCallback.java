/*
 * Click listener that drops repeated clicks: a click within throttle milliseconds of the last
 * accepted one goes to onClickTooQuick, and any other goes to onClick2. With 500, clicks at 0, 300
 * and 600 ms call onClick2, onClickTooQuick, then onClick2, since a rejected click does not reset
 * the time.
 */
package com.lorvatix.app.ui;

import android.view.View;

public abstract class MyOnClickCallback implements View.OnClickListener {

    long lastClickTime = 0;

    private long throttle = 500;//防重复点击间隔

    public MyOnClickCallback(long throttle){
        this.throttle = throttle;
    }

    public MyOnClickCallback(){
        this(500);
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime <= throttle) {
            onClickTooQuick();
        } else {
            lastClickTime = System.currentTimeMillis();
            onClick2(v);
        }
    }

    protected void onClick2(View v){}

    /**
     * 太快了
     */
    protected void onClickTooQuick(){}
}
