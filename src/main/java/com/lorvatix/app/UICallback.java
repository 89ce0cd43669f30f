/*
 * One listener for both text edits and compound-button check changes: its final interface methods
 * forward to simpler protected hooks, onTextChanged with the new text as a String and
 * onCheckedChanged with the checked state. Subclasses override only the hooks they need; nothing
 * in this class calls onSelected.
 */
package com.lorvatix.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;

//统一简洁event callback

public class UICallback implements TextWatcher, CompoundButton.OnCheckedChangeListener {


    //可能需要覆写的方法
    protected void onSelected(Object value, int index) {
    }

    /**
     * Receives the full current text after each edit, not just the changed span.
     */
    protected void onTextChanged(String string) {
    }

    protected void onCheckedChanged(boolean isChecked) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The start and count arguments are dropped; only the whole text reaches the hook.
        onTextChanged(charSequence.toString());
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The button itself is dropped, so one instance cannot tell which of several buttons
        // changed.
        onCheckedChanged(b);
    }

}
