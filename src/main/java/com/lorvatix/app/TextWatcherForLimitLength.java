/*
 * TextWatcher base that enforces a maximum length in afterTextChanged. Subclasses supply the limit
 * and receive the count only when the text is within it.
 */
package com.lorvatix.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入长度：超过 getLimitedLength() 的部分被截掉，每次变化后回调当前字数。
 */
public abstract class TextWatcherForLimitLength implements TextWatcher {

    private final EditText editText;

    public TextWatcherForLimitLength(EditText editText) {
        this.editText = editText;
    }

    public abstract void onLengthChanged(int currentCount);

    public abstract int getLimitedLength();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The limit is read on every change. For example, with a limit of 10 and a paste that
        // leaves 13 characters, characters 10 to 12 are deleted and the nested call reports 10.
        int limit = getLimitedLength();
        if (s.length() > limit) {
            // 截断会再次触发 afterTextChanged，那时长度已在限制内
            s.delete(limit, s.length());
            // After truncation the cursor is placed at the end of the shortened text.
            editText.setSelection(s.length());
            return;
        }
        onLengthChanged(s.length());
    }
}
