/*
 * Shows the signed-in user's real-name verification record. onCreate2 binds the back button and
 * two text views, then getRealUserInfo shows a progress dialog and fetches the record on a
 * background thread, posting the raw JSON to the handler as message 1. The handler dismisses the
 * dialogs and parses RealUserBean. On code 200 it stores the data, and initNewData fills in the
 * name, gender, nation, ID number, address and up to two photos; any other code shows the server
 * message.
 */
package com.ixrador.app.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.ixrador.app.http.MyOkHttpUtil;
import com.ixrador.app.model.RealUserBean;
import com.ixrador.app.util.CheckNetworkStateUtil;
import com.ixrador.app.util.Tools;
import com.google.gson.Gson;

import org.torbevo.image.loader.Glides;

import qdhd.miyunkeji.xiupai.R;

/**
 * 实名认证用户信息页面
 */
public class RealUserInfoUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "RealUserInfoActivity";
    LinearLayout btn_back;
    TextView tv_real_name, tv_real_card;
    /**
     * Holds the last record received, replaced on each successful response. If the response
     * carries no data, initNewData puts an empty DataBean here.
     */
    RealUserBean.DataBean data;

    int netState = 0;    // 网络状态
    String loginPhone = "";//基础参数-----登录手机

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        netState = CheckNetworkStateUtil.checkNetworkState(this);
        setview();
        getRealUserInfo();
    }

    private void initNewData() {
        // A response without data falls back to an empty bean, so the getters below still run and
        // the name and ID number show the placeholder text.
        if (data == null) {
            data = new RealUserBean.DataBean();
        }
        tv_real_name.setText(Tools.isNull(data.getRealName()) ? "暂无" : data.getRealName());
        tv_real_card.setText(!Tools.isNull(data.getIdNumber()) ? data.getIdNumber() : "暂无");

        // These locals shadow the fields of the same name and look up the same ids, so the name
        // and ID-number text is set a second time with the same values.
        TextView tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        TextView tv_v_gender = (TextView) findViewById(R.id.tv_v_gender);
        TextView tv_v_nation = (TextView) findViewById(R.id.tv_v_nation);
        TextView tv_real_card = (TextView) findViewById(R.id.tv_real_card);
        TextView tv_v_addr = (TextView) findViewById(R.id.tv_v_addr);
        ImageView iv_user_photo1 = (ImageView) findViewById(R.id.iv_user_photo1);
        ImageView iv_user_photo2 = (ImageView) findViewById(R.id.iv_user_photo2);

        tv_real_name.setText(Tools.isNull(data.getRealName()) ? "暂无" : data.getRealName());
        tv_v_gender.setText(data.getSex());
        tv_v_nation.setText(data.getNational());
        tv_real_card.setText(!Tools.isNull(data.getIdNumber()) ? data.getIdNumber() : "暂无");
        tv_v_addr.setText(data.getRealAddress());

        // realPic holds comma-separated image addresses. The first goes to photo 1 and the second,
        // when present, to photo 2, for example "a.jpg,b.jpg".
        String imgArr[] = (data.getRealPic() == null ? "" : data.getRealPic()).split(",");//获取实名认证界面上传的图片
        // split always returns at least one element, so imgArr[0] exists even when realPic is null
        // or empty; in that case an empty address is passed.
        Glides.setImageUri(RealUserInfoUI.this, iv_user_photo1, imgArr[0]);
        if (imgArr.length > 1) {
            Glides.setImageUri(RealUserInfoUI.this, iv_user_photo2, imgArr[1]);
        }
    }


    //初始化控件
    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_real_card = (TextView) findViewById(R.id.tv_real_card);

        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) finish();

    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String userInfoData = msg.obj.toString();
                Log.i(TAG, "registCodeData=" + userInfoData);
                Prompt.dismissAllDialog(RealUserInfoUI.this);
                Gson gson = new Gson();
                RealUserBean userInfoBean = gson.fromJson(userInfoData, RealUserBean.class);
                if (userInfoBean.getCode() == 200) {
                    //更新界面
                    data = userInfoBean.getData();
                    initNewData();

                } else {
                    Tools.showInfo(RealUserInfoUI.this, userInfoBean.getMessage());
                }
            }
        }
    };


    //获取实名认证的用户信息
    private void getRealUserInfo() {
        // Prompt.dismissAllDialog in the handler closes this dialog once the response arrives.
        Prompt.showProgressDialog(RealUserInfoUI.this);
        // The blocking request runs off the main thread and hands its answer to the handler.
        new Thread() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = MyOkHttpUtil.getRealUserInfo(RealUserInfoUI.this);
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_user_info;
    }
}
