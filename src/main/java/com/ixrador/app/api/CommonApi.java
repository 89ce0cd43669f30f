/*
 * Groups the calls that are not tied to one screen: a file upload plus hot-word and search
 * lookups. Uploads bypass Httper entirely and go through OssUploader.INSTANCE. Its
 * FileUploadCallback events are translated into the same BaseHttpCallback.onFinish shape the HTTP
 * calls use, so callers handle both kinds of result alike. The two lookups are plain asynchronous
 * GETs wrapped in MyHttpCallback.
 */
package com.ixrador.app.api;

import com.alibaba.fastjson.TypeReference;
import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.app.uploader.FileUploadCallback;
import com.lorvatix.app.uploader.OssUploader;
import com.lorvatix.model.SearchKeyVO;
import com.lorvatix.model.SearchResult;
import com.ixrador.app.http.Httper;

import java.io.File;
import java.util.List;

import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.http.callback.ProgressRequestListener;

public class CommonApi {
    public static void upload(File file, BaseHttpCallback<String> callback) {
        // Delegates with a null listener, which the progress handler below checks for, so progress
        // events are simply dropped.
        upload(file, callback, null);
    }
    public static void upload(File file, BaseHttpCallback<String> callback, ProgressRequestListener progressRequestListener) {

        OssUploader.INSTANCE.upload(null, file, new FileUploadCallback() {
            @Override
            public void onUploadOk(String key, String url) {
                // Success reports true with the uploaded file's url as the result; the key passed
                // by the uploader is not forwarded.
                callback.onFinish(null, true, null, url);
            }

            @Override
            public void updateProgress(String key, double progress) {
                if(progressRequestListener != null) {
                    // Progress is truncated to a whole number and reported against a total of 100;
                    // for example, 42.7 becomes 42 of 100.
                    progressRequestListener.onRequestProgress((long) progress, 100, false);
                }
            }

            @Override
            public void onUploadFail(String key, int code, String msg) {
                // The uploader's own error code is discarded; the caller always receives a
                // FailInfo with code 1 and the uploader's message.
                callback.onFinish(null, false, new FailInfo(1, msg), null);
            }
        });

    }

    public static void getHotWords(BaseHttpCallback<List<SearchKeyVO>> callback) {
        // GET with no parameters; the TypeReference keeps the List<SearchKeyVO> element type for
        // parsing.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/search/hot")
                .callback(new MyHttpCallback<>(callback, new TypeReference<List<SearchKeyVO>>() {}, "联系人-获取联系人列表")));
    }

    public static void search(String keyword, BaseHttpCallback<SearchResult> callback) {
        // Sends the keyword as a query parameter and parses the reply as a single SearchResult.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/master/search")
                .queryString("keyword", keyword)
                .callback(new MyHttpCallback<SearchResult>(callback, SearchResult.class, "联系人-获取联系人列表")));
    }
}
