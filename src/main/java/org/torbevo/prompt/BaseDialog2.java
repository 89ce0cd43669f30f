/*
 * Base for app dialogs: onCreate inflates the subclass layout from getLayoutId, makes it the
 * content view, passes it to onCreate2 for setup, then sets the window width to the share of
 * screen width given by getWidthRation.
 */
package org.torbevo.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseDialog2 extends Dialog{

    Activity activity;

    public BaseDialog2(Context context){
        super(context, R.style.AppDialogStyle);
        // The context must be an Activity, or this cast throws ClassCastException; onCreate
        // inflates the layout with it.
        this.activity = (Activity) context;
    }

    protected Activity getActivity(){
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
        setContentView(view);
        onCreate2(view, savedInstanceState);
        // Runs after setContentView; on a 1080-pixel-wide screen the default ratio gives
        // (int)(1080 * 0.7777777777777778) = 840 pixels.
        resetWidth();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Sizes the dialog window to a fraction of the screen width, see {@link #getWidthRation()}.
     */
    public void resetWidth(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * getWidthRation());
        getWindow().setAttributes(lp);
    }

    protected double getWidthRation(){
        return 0.7777777777777778;
    }

    protected abstract int getLayoutId();

    protected abstract void onCreate2(View contentView, Bundle savedInstanceState);

    public <T extends View> T id(int id){
        return (T) findViewById(id);
    }

}
