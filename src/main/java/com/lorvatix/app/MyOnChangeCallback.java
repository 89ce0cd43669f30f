/*
 * Maps radio-button ids to values through addValue, and on each check change passes the value
 * mapped to the checked id to onCheckChanged2. An id never added yields null, and adding an id
 * twice keeps the later value.
 */
package com.lorvatix.app;

import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class MyOnChangeCallback<T> implements RadioGroup.OnCheckedChangeListener{

    Map<Integer, T> values = new HashMap<>();

    public MyOnChangeCallback addValue(int resId, T value){
        values.put(resId, value);

        return this;
    }
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int resId) {
        onCheckChanged2(values.get(resId));
    }

    public abstract void onCheckChanged2(T value);
}
