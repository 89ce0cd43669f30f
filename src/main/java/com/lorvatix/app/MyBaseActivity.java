/*
 * Base activity that, once its view is bound, registers a login-status listener keyed by its hash
 * code and finishes itself on logout unless needLogin returns false. On destroy it removes that
 * listener, cancels HTTP requests tied to the activity and unregisters it from the event center.
 */
package com.lorvatix.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorvatix.app.account.UserCenter;
import com.lorvatix.app.event.EventCenter;
import com.lorvatix.app.http.HttpSupport;

public abstract class MyBaseActivity extends BaseActivity {




    @Override
    protected void onCreate2(View bindedView, Bundle savedInstanceState) {
        super.onCreate2(bindedView, savedInstanceState);

        // The key must match the one used in onDestroy2, or the listener would outlive the
        // activity.
        UserCenter.getDefault().register(hashCode() + "--base", new UserCenter.OnLoginStatusChangeListener() {
            @Override
            public void onLogin(Object o) {

            }

            @Override
            public void onLogout(Object o) {
                if(needLogin()){
                    finish();
                }
            }

            @Override
            public void onUserInfoChanged(Object o) {

            }
        });
    }

    /**
     * Override to return false for pages that should stay open after the user logs out.
     */
    protected boolean needLogin() {
        return true;
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        UserCenter.getDefault().unregister(hashCode() + "--base");
        HttpSupport.cancel(this);
        EventCenter.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * commit is asynchronous, so the fragment is not yet attached when this method returns.
     */
    protected void loadFragment(Fragment fragment, int fg_container) {
        getSupportFragmentManager().beginTransaction().replace(fg_container, fragment).commit();
    }
}
