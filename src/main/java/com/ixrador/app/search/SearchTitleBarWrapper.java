/*
 * Drives a search title bar: an EditText that starts searches from the keyboard's search action, a
 * clear button shown only while there is text, a tap on the search area, and a back button. init
 * has to run first, because setHint, onPause and onDestory use the views and the activity it
 * stores. Every text change goes to Callback.onEditing. Emptying the field also asks the caller to
 * show the tag zone and reopens the soft keyboard 100 ms later.
 */
package com.ixrador.app.search;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.ui.MyOnClickCallback;

import org.torbevo.core.Lang;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class SearchTitleBarWrapper {

    private EditText search_edit;
    private View clear;
    private String mKeywordHint;
    private String mKeyword;
    private Activity activity;

    /**
     * Uses search_edit, so it works only after init.
     */
    public void setHint(String s) {
        this.mKeywordHint = s;
        search_edit.setHint(s);
    }

    public void init(final Activity activity, View titlebar, final Callback callback) {
        this.activity = activity;
        search_edit = (EditText) titlebar.findViewById(R.id.search_edit);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is saved in mKeyword before the empty check; empty input shows a
                    // toast and starts no search.
                    mKeyword = AppUtils.text(v);
                    if (Lang.isEmpty(mKeyword)) {
                        Toaster.toastLong("请输入关键词");
                    } else {
                        callback.shouldStartSearch(mKeyword);
                    }
                }
                // Returns false, so the editor action is not marked as consumed.
                return false;
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                callback.onEditing(charSequence.toString());
                // The clear button is visible only while the field holds at least one character.
                if (charSequence.toString().length() > 0) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);//清空文字后我们要回到原始位置
                    callback.shouldShowTagZone();
                    // The Handler is created on the thread running the listener, and it reopens
                    // the keyboard after 100 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showSoftInput(activity, search_edit);
                        }
                    }, 100);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        search_edit.requestFocus();//获取焦点
        clear = titlebar.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this button, calls
                // shouldShowTagZone and reopens the keyboard.
                search_edit.setText("");
                search_edit.requestFocus();
            }
        });
        AppUtils.setOnClick(titlebar.findViewById(R.id.search_layout), new MyOnClickCallback() {
            @Override
            public void onClick(final View v) {
                // Clears the field with the same side effects, then starts a search with an empty
                // word.
                search_edit.setText("");
                search_edit.requestFocus();
                callback.shouldStartSearch("");
            }
        });
        AppUtils.setOnClick(titlebar.findViewById(com.lorvatix.app.R.id.back), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // Opens the keyboard 100 ms after init, posted through the field's own message queue.
        search_edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showSoftInput(activity, search_edit);
            }
        }, 100);
    }

    public void onDestory() {
        AppUtils.hideSoftInput(activity, search_edit);
    }

    public void onPause() {
        hideKeyBoardAndclearFocus();
    }

    /**
     * Hides the keyboard for the field's window token; focus stays on the field.
     */
    private void hideKeyBoardAndclearFocus() {
        //隐藏键盘
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
    }

    /**
     * Implemented by the screen that hosts the title bar; shouldStartSearch receives either the
     * typed keyword or an empty string from the search-area tap.
     */
    public interface Callback {
        void shouldStartSearch(String word);

        void shouldShowTagZone();

        void onEditing(String word);
    }
}
