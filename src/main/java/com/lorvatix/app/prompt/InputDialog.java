/*
 * Presents a bottom-anchored, screen-wide text input dialog prefilled with the given text, and
 * hands the entered text to a callback on submit. start() constructs and shows it; onCreate then
 * inflates the layout, applies the optional length limit, wires the submit button and raises the
 * soft keyboard. The callback, text and limit are fixed at construction, since the private
 * constructor is the only way to create one.
 */
package com.lorvatix.app.prompt;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.R;

import org.torbevo.core.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.prompt.BaseDialog;

public class InputDialog extends BaseDialog {

    public static interface OnSubmitClickCallback {
        public void onSubmitClicked(Object data);
    }

    /**
     * When null, tapping submit does nothing at all, not even dismiss.
     */
    private OnSubmitClickCallback mOnSubmitClickCallback;

    public static InputDialog start(Context context, String text, int maxTextSize, OnSubmitClickCallback callback) {
        InputDialog dialog = new InputDialog(context, text, maxTextSize, callback);
        dialog.show();
        return dialog;
    }

    private String content;

    private int maxTextSize;

    private InputDialog(Context context, String content, int maxTextSize, OnSubmitClickCallback callback) {
        super(context);
        this.mOnSubmitClickCallback = callback;
        this.content = content;
        this.maxTextSize = maxTextSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input22);
        resetWidth();
        getWindow().setGravity(Gravity.BOTTOM);
        final EditText etUrl = (EditText) findViewById(R.id.et_url);
        Lang.setText(etUrl, content);
        // Zero or negative means no limit; a value of 20, for example, stops edits once the field
        // holds 20 characters.
        if (maxTextSize > 0) {
            etUrl.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextSize)});
        }
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnSubmitClickCallback) {
                    String url = etUrl.getText().toString();
                    // Empty input keeps the dialog open and skips the callback.
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    mOnSubmitClickCallback.onSubmitClicked(url);
                    dismiss();
                }
            }
        });

        AppUI.showSoftInput(getActivity(), etUrl);
    }

    @Override
    public void resetWidth() {
        // Widens the window to the full display width so the bottom gravity set in onCreate gives
        // an edge-to-edge panel, while the height follows the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }


    private void closeKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) AppCore.app().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // ****隐藏****
        }
    }

}
