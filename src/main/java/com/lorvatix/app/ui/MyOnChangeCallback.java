/*
 * Maps radio button ids to values and passes the checked button's value to onCheckChanged2. An id
 * with no added value, or the -1 a RadioGroup reports when cleared, yields null.
 */
package com.lorvatix.app.ui;

import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class MyOnChangeCallback <T> implements RadioGroup.OnCheckedChangeListener {

   Map<Integer, T> values = new HashMap<>();
    public MyOnChangeCallback addValue(int id, T value){
        this.values.put(id,value);
        return this;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
       onCheckChanged2(values.get(checkedId));
    }

    public abstract void onCheckChanged2(T value);
}
