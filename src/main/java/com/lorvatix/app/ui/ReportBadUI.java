/*
 * An activity where the user files a report. The what and which values come in through the launch
 * intent built by open. The user picks a category in a radio group, enters text and attaches media
 * through a NineGridEditWrapper grid. On submit, the text and media are checked first. Then the
 * media is compressed and uploaded, and the item paths are joined with commas and sent with the
 * report through Common2Api.report. The activity closes once the server accepts the report.
 */
package com.lorvatix.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.R;
import com.lorvatix.app.api.Common2Api;
import com.lorvatix.app.router.XRouter;
import com.lorvatix.app.view.MultiLineRadioGroup;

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

/**
 * 举报不良信息
 */
public class ReportBadUI extends MyBaseActivity {
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();
    /**
     * Bound in initView. Its media list is read when the user submits.
     */
    NineGridEditWrapper nineGridWrapper = new NineGridEditWrapper();

    /**
     * Builds a router URL from getRouterPath with "what" and "which" query parameters. onCreate2
     * reads them back under the same keys.
     */
    public static void open(Activity activity, String what, String which){
        XRouter.getDefault().openPage(activity, XRouter.UrlBuilder.create(null, "").path(getRouterPath())
                .queryParam("what", what)
                .queryParam("which", which)
                .getUrl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_report_bad;
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleStatusBar(this);
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "举报");
        // The intent values are stored before initView and loadData run.
        dataHolder.what = Lang.rstring(getIntent(), "what");
        dataHolder.which = Lang.rstring(getIntent(), "which");
        initView();
        loadData();
    }

    private void initView(){
        viewHolder.et_content = (EditText) findViewById(R.id.et_content);
        viewHolder.list_media = (RecyclerView) findViewById(R.id.list_media);
        viewHolder.rg_type = (MultiLineRadioGroup) findViewById(R.id.rg_type);
        {//Media
            // The add template takes items with an empty path (the "+" cell), and the media
            // template renders the rest.
            SnsMediaAddTemplate addTemplate = new SnsMediaAddTemplate(this, null);
            SnsMediaTemplate mediaTemplate = new SnsMediaTemplate(this, null);
            NineGridConfig config = new NineGridConfig();
            config.setRowSpace(Lang.dip2px(10));
            config.setColumnSpace(Lang.dip2px(10));
            // The grid spans the screen minus 23dp on each side. At 3x density on a 1080px screen,
            // that is 1080 - 69*2 = 942px.
            config.setTotalWidth(Lang.screenWidth() - Lang.dip2px(23)*2);
            // The grid updates itself through addWrapper, so adding media needs no extra work
            // here.
            nineGridWrapper.bind(this, viewHolder.list_media, config, new AyoItemTemplate[]{addTemplate, mediaTemplate}, new NineGridWrapper.Callback() {
                @Override
                public void onMediaSelected() {
                }
            });
        }

        // Radio ids rb0 to rb5 map to categories 0 to 5. Any other id leaves type unchanged, and
        // type stays 0 if the user never changes the selection.
        viewHolder.rg_type.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup radioGroup, int checkedId) {
                if(checkedId==R.id.rb0){
                    dataHolder.type = 0;
                }
                if(checkedId==R.id.rb1){
                    dataHolder.type = 1;
                }
                if(checkedId==R.id.rb2){
                    dataHolder.type = 2;
                }
                if(checkedId==R.id.rb3){
                    dataHolder.type = 3;
                }
                if(checkedId==R.id.rb4){
                    dataHolder.type = 4;
                }
                if(checkedId==R.id.rb5){
                    dataHolder.type = 5;
                }
            }
        });

        // Tapping the submit button starts validation and the submit flow.
        AppUI.setOnClick(id(R.id.tv_submit_advice), new MyOnClickCallback() {
            @Override
            public void onClick2(View root) {
                //submit
                processBeforeSubmit();
            }
        });
    }

    private void processBeforeSubmit() { 
        // The text is checked before the media. Each failed check shows a toast and returns before
        // any dialog appears.
        if(Lang.isEmpty(AppUI.text(viewHolder.et_content))){
            Toaster.toastLong("请输入内容"); return;
        }
        if(Lang.isEmpty(nineGridWrapper.getMedias())){
            Toaster.toastLong("请选择至少一个图片或视频"); return;
        }
        // The dialog is shown before processing and dismissed when processing fails or the report
        // has been sent.
        final MyLoadingDialog loadingDialog = new MyLoadingDialog(this);
        loadingDialog.show();
        // This overload compresses before uploading.
        NineGridEditWrapper.processBeforeSubmit(this, loadingDialog, nineGridWrapper.getMedias(), new NineGridWrapper.OnProcessCallback() {
            @Override public void onFinish(boolean sucess, List<ThumbModel> medias, String msg) {
                //媒体处理完了，看结果
                if(sucess){
                    // Joins the path of each item returned by the upload step into one
                    // comma-separated string.
                    String media = Lang.fromList(medias, ",", true, new Lang.StringConverter<ThumbModel>() {
                        @Override
                        public String convert(ThumbModel item) {
                            return item.path;
                        }
                    });
                    // The category goes out as a string, so type 3 is sent as "3".
                    Common2Api.report(dataHolder.what, dataHolder.which, "", "" + dataHolder.type,
                            AppUI.text(viewHolder.et_content), media, new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                            // The dialog is dismissed whether or not the report succeeded. Only
                            // success closes the activity.
                            loadingDialog.dismiss();
                            if (success) {
                                Toaster.toastLong("举报已提交");
                                finish();
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }else{
                    // Compression or upload failed, so the report is never sent.
                    loadingDialog.dismiss();
                    Toaster.toastLong(msg);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData(){
    }




    /**
     * The route that open uses to reach this page.
     */
    public static final String getRouterPath(){
        return "app/report";
    }


    /**
     * type holds the chosen report category, 0 to 5; what and which name what is reported.
     */
    private static final class DataHolder{
        int type = 0;
        String what, which;
    }


    final static class ViewHolder {
        /**
         * Filled in initView by findViewById.
         */
        EditText et_content;
        RecyclerView list_media;
        MultiLineRadioGroup rg_type;
    }

}
