/*
 * Activity base that sets getLayoutId() as the content view, registers the page with Pages, then
 * hands the first child of the content frame to onCreate2. On destroy it runs onDestroy2 before
 * unregistering the page and before the framework teardown.
 */
package com.lorvatix.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 页面基类：onCreate 里设置 getLayoutId() 的布局，再把布局根 View 交给 onCreate2；onDestroy 时调 onDestroy2。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Pages.onActivityCreate(this);
        // android.R.id.content is the frame that holds the setContentView layout, and its first
        // child is the inflated root.
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        onCreate2(contentView, savedInstanceState);
    }

    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs while the page is still registered and before super.onDestroy.
        onDestroy2();
        Pages.onActivityDestroy(this);
        super.onDestroy();
    }

    protected void onDestroy2() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T id(int id) {
        return (T) findViewById(id);
    }

    public Activity getActivity() {
        return this;
    }

    public Activity getActivity2() {
        return this;
    }
}
