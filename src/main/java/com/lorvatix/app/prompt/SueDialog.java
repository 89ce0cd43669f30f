/*
 * Lets the user report an item, identified by snsId and userId, by picking one of six reasons and
 * submitting it to the server. onCreate2 sets the title from the poster name, groups the six item
 * views into a SimpleButtonGroup, and wires the OK button. At submit time the group's current
 * selection and both ids are sent through Common2Api.report, and the dialog closes only when the
 * request succeeds.
 */
package com.lorvatix.app.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.R;
import com.lorvatix.app.api.Common2Api;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.app.ui.SimpleButtonGroup;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.BaseDialog2;
import org.torbevo.prompt.Toaster;

public class SueDialog extends BaseDialog2 {

    private String name;
    private String userId;
    private String snsId;
    SimpleButtonGroup buttonGroup;

    public SueDialog(Context ctx, String name, String userId, String snsId) {
        super(ctx);
        this.name = name;
        this.snsId = snsId;
        this.userId = userId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sns_sue_dialog;
    }

    @Override
    protected void onCreate2(View view, Bundle args) {
        TextView textView = (TextView) id(R.id.tv_title);
        // The poster name fills the %s in the title format.
        textView.setText(String.format("举报%s发表的内容", this.name));

        // The order of this list fixes which position the group reports for each item.
        List<View> els = new ArrayList<>();
        els.add(id(R.id.item1));
        els.add(id(R.id.item2));
        els.add(id(R.id.item3));
        els.add(id(R.id.item4));
        els.add(id(R.id.item5));
        els.add(id(R.id.item6));
        buttonGroup = new SimpleButtonGroup(getActivity(), els, new SimpleButtonGroup.OnSelectedCallback() {
            @Override
            public void onSelected(int pos) {

            }
        });

        // Tapping OK shows a progress dialog over the same activity while the report is sent.
        MyOnClickCallback callback = new MyOnClickCallback(){
            @Override
            protected void onClick2(View v) {
                Prompt.showProgressDialog(getActivity());
                // The selection is read when OK is tapped, not when an item is chosen, and is sent
                // as a string.
                Common2Api.report("sns", snsId, userId, "" + buttonGroup.getCurrentSelected(), "", "", new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                        // This runs before the result is checked, so the progress dialog closes on
                        // both success and failure.
                        Prompt.dismissAllDialog(getActivity());
                        if (success) {
                            Toaster.toastLong("举报已提交");
                            dismiss();
                        } else {
                            // On failure the dialog stays open with its selection intact, so the
                            // user can retry.
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
            }
        };

        AppUI.setOnClick(id(R.id.btn_ok), callback);
    }

}
