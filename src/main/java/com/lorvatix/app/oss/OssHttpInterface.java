/*
 * Contract for downloading a file to a local path and making HTTP GET requests.
 */
package com.lorvatix.app.oss;

import java.io.File;

public interface OssHttpInterface {

    /**
     * 下载文件到本地文件
     */
    File download(String fileUrl, String desPath);

    String requestGet(String url);
}
