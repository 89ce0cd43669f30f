/*
 * Uploads a file through OssServer into the "tatapub" directory, using localFilePath as the object
 * key and the file's absolute path as the source. Progress, completion and failure are forwarded
 * to the callback using the key or url string that OssServer reports, not the caller's
 * localFilePath argument. On success the server URL is that string appended to the fixed media
 * host. Every failure is reported with error code 1. INSTANCE holds no state, so it can be shared.
 */
package com.lorvatix.app.uploader;

import com.lorvatix.app.oss.BaseOssCallback;
import com.lorvatix.app.oss.OssServer;

import java.io.File;

public class OssUploader implements FileUploader {


    public static final OssUploader INSTANCE = new OssUploader();

    @Override
    public void	upload(String localFilePath, File localFile, final FileUploadCallback callback){
        String desDirName="tatapub";
        String ossFileKey_something = localFilePath;
        OssServer.uploadFile(desDirName,ossFileKey_something,localFile.getAbsolutePath(),new BaseOssCallback(){

            @Override
            public void	updateProgress(String key, int percentage){
                super.updateProgress(key, percentage);
                callback.updateProgress(key, percentage);
            }


            @Override
            public	void	uploadComplete(String url){
                super.uploadComplete(url);
                callback.onUploadOk(url, "https://media.example/"+url);
            }

            @Override
            public	void	uploadFail(String url, String errorMsg){
                super.uploadFail(url, errorMsg);
                callback.onUploadFail(url, 1, errorMsg);
            }
        });
    }
}
