package org.torbevo.social;

import java.io.File;

/**
 * 社交库借用宿主 app 的网络：同步下载和同步 GET，在子线程调用。
 */
public interface HttpInterface {
    File download(String url, String path);

    String requestGet(String url);
}
