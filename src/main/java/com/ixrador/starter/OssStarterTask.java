package com.ixrador.starter;

import android.app.Application;

import com.lorvatix.app.oss.OssServer;

import org.torbevo.core.AssocArray;
import org.torbevo.core.starter.StarterCallback;
import org.torbevo.core.starter.StarterTask;

public class OssStarterTask extends StarterTask {

    public static final OssStarterTask INSTANCE = new OssStarterTask(null);

    public OssStarterTask(AssocArray params) {
        super(params);
    }

    @Override
    protected void doTask(Application app, StarterCallback starterCallback) {
        // The OSS client is set up once with fixed credentials and a fixed HTTPS endpoint,
        // and success is reported immediately.
        OssServer.initOSS("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", "https://oss-cn-qingdao.aliyuncs.com");
        starterCallback.onFinish("", true, null, null);
    }
}
