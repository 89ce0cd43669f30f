/*
 * Displays the platform agreement, bundled as a raw text resource. onCreate2 binds the back button
 * and the text view, reads the resource as UTF-8 with getString, closes the stream and shows the
 * result. Tapping back finishes the activity.
 */
package com.ixrador.app.about;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 平台协议
 */
public class ServicePaperUI extends MyBaseActivity implements View.OnClickListener{
    private static final String TAG = "ServicePaperActivity";
    LinearLayout btn_back;
    TextView  tv_service_paper;

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        setview();

        //getResources().openRawResource是通过文件的ID来获取到此文件，并以只读的方式打开文件
        InputStream in = getResources().openRawResource(R.raw.service_paper);
        // R.raw.service_paper resolves through the imported com.lorvatix.app.R, while the view ids
        // and layout use qdhd.miyunkeji.xiupai.R spelled out in full.
        String people = getString(in);
        try {
            // The stream is closed here because getString does not close it; a failure to close is
            // only printed.
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The whole agreement goes into a single TextView with no paging.
        tv_service_paper.setText(people);
    }

    /**
     * Concatenates every line followed by \n, so line endings come out as \n and non-empty input
     * ends with a newline; for example, "x\r\ny" gives "x\ny\n". An IOException stops reading and
     * returns the text gathered so far.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void setview() {
        btn_back = (LinearLayout)findViewById(qdhd.miyunkeji.xiupai.R.id.btn_back);
        tv_service_paper = (TextView)findViewById(qdhd.miyunkeji.xiupai.R.id.tv_service_paper);
        btn_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == qdhd.miyunkeji.xiupai.R.id.btn_back) finish();
    }

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.activity_service_paper;
    }
}
