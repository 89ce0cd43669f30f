/*
 * Relay Activity for WeChat results. WeChat starts it with a result intent, the SDK parses that
 * intent and calls onResp, which hands the response to SocialCenter. The Activity finishes right
 * after handling, whether it was created new or reused.
 */
package org.torbevo.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录授权的回调页。微信调起的是 <包名>.wxapi.WXEntryActivity，清单里用 activity-alias 指到这里。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app id already stored in SocialCenter, so that id must be configured before
        // WeChat returns.
        api = WXAPIFactory.createWXAPI(this, SocialCenter.getDefault().appIdWx);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the Activity is reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A share response also arrives here; onWxResp drops anything that is not a pending login.
        SocialCenter.getDefault().onWxResp(resp);
    }
}
