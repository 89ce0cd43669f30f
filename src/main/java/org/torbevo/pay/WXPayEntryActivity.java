/*
 * Receives WeChat SDK pay results and passes each outcome to the callback held by PayCenter, then
 * closes itself. Both onCreate and onNewIntent hand their intent to handleIntent, which calls back
 * into onResp. onResp turns the response's error code into onError, onCancel or onOk, and on
 * success negates the PayCenter.OrderPricePay marker. onDestroy clears the callback stored on
 * PayCenter.
 */
package org.torbevo.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_wx_entry);
        // The WeChat app id comes from the shared PayCenter instance, so it has to be configured
        // there before this activity opens.
        api = WXAPIFactory.createWXAPI(this, PayCenter.getDefault().WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity instance is reused here, so storing the new intent keeps later getIntent
        // calls returning the latest response.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses are handled. Any other response type leaves the activity open,
        // because finish is called only inside this block.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case -6:
                    PayCenter.getDefault().getPayCallback().onError("支付被禁用");
                    break;
                case -5:
                    PayCenter.getDefault().getPayCallback().onError("不支持支付");
                    break;
                case -4:
                    PayCenter.getDefault().getPayCallback().onError("deny");
                    break;
                case -3:
                    PayCenter.getDefault().getPayCallback().onError("ERR_SENT_FAILED");
                    break;
                case -2:
                    PayCenter.getDefault().getPayCallback().onCancel();
                    break;
                case -1:
                    PayCenter.getDefault().getPayCallback().onError("ERR_COMM-" + resp.errStr);
                    break;
                case 0://支付成功
                    // A marker of "1", "2" or "3" becomes "-1", "-2" or "-3" respectively; any
                    // other value is left unchanged.
                    if (PayCenter.OrderPricePay.equals("1")) {
                        PayCenter.OrderPricePay = "-1";
                    } else if (PayCenter.OrderPricePay.equals("2")) {
                        PayCenter.OrderPricePay = "-2";
                    } else if (PayCenter.OrderPricePay.equals("3")) {
                        PayCenter.OrderPricePay = "-3";
                    }
                    finish();
                    PayCenter.getDefault().getPayCallback().onOk();
                    break;
                default:
                    PayCenter.getDefault().getPayCallback().onError("unkonwn");
                    break;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The callback is cleared whenever the activity is destroyed.
        PayCenter.getDefault().payCallback = null;
    }
}
