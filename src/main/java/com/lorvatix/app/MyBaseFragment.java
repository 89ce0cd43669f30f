/*
 * Base fragment with a template layout that shows the concrete subclass's fully qualified class
 * name in the title view when the layout has one. loadFragment nests fragments through the child
 * fragment manager, so they belong to this fragment.
 */
package com.lorvatix.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class MyBaseFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fg_template;
    }

    @Override
    protected void onCreate2(View bindedView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(bindedView, savedInstanceState);
        TextView tv = (TextView) findViewById(R.id.tv_template_title);
        // A subclass may supply a layout without this view, in which case the title step is
        // skipped.
        if(tv!=null){
            tv.setText(this.getClass().getName());
        }
    }

    protected void loadFragment(Fragment fragment, int fg_container) {
        getChildFragmentManager().beginTransaction().replace(fg_container, fragment).commit();
    }

}
