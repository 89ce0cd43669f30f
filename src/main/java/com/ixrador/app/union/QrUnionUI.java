package com.ixrador.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.model.UnionDetailModel;
import com.ixrador.app.util.QrCodeUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

import org.torbevo.core.Lang;
import org.torbevo.core.file.FilePath;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.image.loader.Glides;

import qdhd.miyunkeji.xiupai.R;

public class QrUnionUI extends MyBaseActivity{

    @Override
    protected int getLayoutId() { return R.layout.ac_union_qrcode; }


    public static Intent getStartIntent(Context context, String data) {
        Intent intent = new Intent(context, QrUnionUI.class);
        // The extra is added only when data is non-null; onCreate2 parses whatever "data" yields
        // either way.
        if(data != null){
            intent.putExtra("data", data);
        }
        return intent;
    }


    private ViewHolder viewHolder = new ViewHolder();
    private DataHolder dataHolder = new DataHolder();

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState){
        super.onCreate2(view, savedInstanceState);
        AppUI.handleStatusBar(this);
        ButterKnife.bind(viewHolder, view);
        // fitsSystemWindows(false) lets the content draw under the status bar, and
        // statusBarDarkFont(false) keeps the status-bar text light over it.
        ImmersionBar.with(this)
                .reset()
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
        id(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dataHolder.data = JsonUtils.parse(Lang.rstring(getIntent(), "data"), UnionDetailModel.class);

        String id = dataHolder.data.getId();
        // The file is named by union id, so showing the same union again writes to the same file.
        File file = new File(FilePath.external.getFileDir("qr"), id + ".png");
        QrCodeUtils.createQrCode("http://union/" + id, file);
        Glides.setImageUri(getActivity(), viewHolder.iv_qrcode, file.getAbsolutePath());

        double width = Lang.screenWidth();
        viewHolder.iv_bg.getLayoutParams().width = (int) width;
        // The height keeps a 380:360 ratio to the screen width; for example, width 1080 gives
        // height 1140.
        viewHolder.iv_bg.getLayoutParams().height = (int) (380.0 * width / 360.0);
        viewHolder.iv_bg.postInvalidate();


        AppUtils.text(viewHolder.tv_name, "我是“" + dataHolder.data.getName() + "”,我为修派代言");
    }

    /**
    * 私有数据
    */
    private static final class DataHolder{
        UnionDetailModel data;

    }

    /**
    * 用到的view，一般有注解@BindView
    */
    static final class ViewHolder{
        @BindView(R.id.iv_qrcode)    ImageView iv_qrcode;
        @BindView(R.id.iv_bg)    ImageView iv_bg;
        @BindView(com.lorvatix.app.R.id.tv_name)    TextView tv_name;


    }
}
