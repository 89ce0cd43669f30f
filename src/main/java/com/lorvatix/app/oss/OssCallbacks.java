/*
 * Shared single instance of the callback repository, created lazily by the holder class and
 * reached through getDefault.
 */
package com.lorvatix.app.oss;

public class OssCallbacks extends MyLifeCircleRepository<BaseOssCallback> {

    private static final class Holder {
        private static final OssCallbacks instance = new OssCallbacks();
    }

    private OssCallbacks() {

    }

    public static OssCallbacks getDefault() {
        return Holder.instance;
    }
}
