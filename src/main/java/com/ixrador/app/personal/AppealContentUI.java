/*
 * Screen for appealing the case whose id arrives as the caseId extra. The user writes text and
 * picks up to three photos in a grid managed by NineGridWrapper. Submitting checks both inputs and
 * lets the wrapper process the selected media under a loading dialog. It then joins the resulting
 * paths with commas and sends text, paths and case id through OrderApi.complaintAppeal, finishing
 * the activity once the request succeeds.
 */
package com.ixrador.app.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.util.SnsMediaAddTemplate;
import com.ixrador.app.util.SnsMediaTemplate;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.picker.media.NineGridConfig;
import org.torbevo.image.picker.media.NineGridWrapper;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.prompt.MyLoadingDialog;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class AppealContentUI extends MyBaseActivity {
    @BindView(com.lorvatix.app.R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * Created with the activity and bound in onCreate2. processBeforeSubmit reads its selected
     * media, so the bind must happen before any submit.
     */
    NineGridWrapper nineGridWrapper = new NineGridWrapper();

    public static Intent getStartIntent(Context context, String caseId) {
        Intent intent = new Intent(context, AppealContentUI.class);
        intent.putExtra("caseId", caseId);
        return intent;
    }

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        // Must come before any use of etContent or btn_ok, which stay null until the binding runs.
        ButterKnife.bind(this);
        //处理状态栏
        ImmersionBar.with(this)
                .reset()
                .statusBarColorInt(Lang.rcolor("#000000"))
                .fitsSystemWindows(true).statusBarDarkFont(false)
                .init();
        // The status bar has just been reset to black with light icons; after that the shared
        // AppUI handlers set up the title and status bar.
        AppUI.handleTitleBar(this, findViewById(com.lorvatix.res.R.id.titleBar), "填写申诉内容");
        AppUI.handleStatusBar(this);


        // Allows at most three photos. The grid width is the screen width minus 25 dp on each
        // side, with 10 dp gaps between cells.
        NineGridConfig config = new NineGridConfig();
        config.setMaxCount(3);
        config.setRowSpace(Lang.dip2px(10));
        config.setColumnSpace(Lang.dip2px(10));
        config.setTotalWidth(Lang.screenWidth() - Lang.dip2px(25) * 2);//*margin-left-right
        config.setPickType(NineGridConfig.PICK_PHOTO);//设置类型，图片or视频
        SnsMediaAddTemplate t1 = new SnsMediaAddTemplate(this, false,null);

        SnsMediaTemplate t2 = new SnsMediaTemplate(this, null);

        // t1 and t2 are the grid's item templates. The selection callback is empty, so picking
        // media only updates the grid.
        nineGridWrapper.bind(this, findViewById(com.lorvatix.app.R.id.nine_grid), config, new AyoItemTemplate[]{t1, t2},
                new NineGridWrapper.Callback() {
                    @Override
                    public void onMediaSelected() {
                    }
                });
        AppUtils.setOnClick(btn_ok, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                processBeforeSubmit();
            }
        });
    }

    /**
     * Checks the inputs before any processing. Empty text stops first, then an empty media list,
     * each with its own toast.
     */
    private void processBeforeSubmit() {
        if (Lang.isEmpty(AppUtils.text(etContent))) {
            Toaster.toastLong("请输入内容");
            return;
        }
        if (Lang.isEmpty(nineGridWrapper.getMedias())) {
            Toaster.toastLong("请选择至少一个图片或视频");
            return;
        }

        // The loading dialog covers only the wrapper's media processing and is dismissed before
        // the appeal request is sent.
        MyLoadingDialog dialog = new MyLoadingDialog(this);
        dialog.show();
        nineGridWrapper.processBeforeSubmit(this, dialog, new NineGridWrapper.OnProcessCallback() {
            @Override
            public void onFinish(boolean succ, List<ThumbModel> thumbs, String thumbsStr) {
                dialog.dismiss();
                if (succ) {
                    // Joins the path of each processed thumb with commas; for example, thumbs with
                    // paths p1 and p2 give "p1,p2".
                    String mediaPath = Lang.fromList(thumbs, ",", true, new Lang.StringConverter<ThumbModel>() {
                        @Override
                        public String convert(ThumbModel item) {

                            return item.path;
                        }
                    });
                    // The case id falls back to "0" when the caseId extra is absent.
                    OrderApi.complaintAppeal(etContent.getText().toString(), mediaPath, Lang.rstring(getIntent(), "caseId", "0"), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest r, boolean succ, FailInfo e, String dataT) {
                            if (succ) {
                                Toaster.toastLong("已申诉，请等待审核结果！");
                                AppealContentUI.this.finish();
                            } else {
                                Toaster.toastLong(e.reason);
                            }
                        }
                    });
                } else {
                    // On failure, the wrapper's string result is shown to the user as the message.
                    Toaster.toastLong(thumbsStr);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_appeal_content;
    }
}
