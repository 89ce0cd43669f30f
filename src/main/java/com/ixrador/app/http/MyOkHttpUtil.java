/*
 * Static helpers that send the app's requests to a repair-service backend, in two styles. Methods
 * that take a BaseHttpCallback build a request with Httper.getRequest(), wrap the caller's
 * callback in a MyHttpCallback together with the expected result type, hand it to
 * Httper.submitAnyRequestAsync and return at once. Methods that take a Context build an OkHttp
 * request themselves, add the stored user token as a "token" header, run it synchronously on a
 * newly built client and return the response text. On a 400, a 500, another status or an
 * IOException they return fixed JSON text instead: {result:5, info} for the GET and file-upload
 * calls, and {data:{msg_code}, result:{code, message}} for the JSON POST calls. The class has no
 * fields, so calls share nothing except values read through SharedPreferenceUtil and
 * App.getApplication().
 */
package com.ixrador.app.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.lorvatix.app.http.MyHttpCallback;
import com.ixrador.App;
import com.ixrador.app.model.BindSanFangBean;
import com.ixrador.app.model.OrderListBean;
import com.ixrador.app.model.RefuseBackBean;
import com.ixrador.app.model.ShiShiDanBean;
import com.ixrador.app.model.WorkerDetailBean;
import com.ixrador.app.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No instance state, so the methods can be called from any thread. The synchronous ones block that
 * thread until the server answers or a timeout ends the call. Android rejects network access on
 * the main thread, so those methods belong on a worker thread.
 */
public class MyOkHttpUtil {

    /**
     * Sends the phone number as the "account" query parameter of a GET and returns before any
     * reply arrives. The result reaches callback through MyHttpCallback, which is given
     * String.class to match the callback's type argument. The URL is written out in full here and
     * points to a different host and port from every other method in the class. No token header is
     * added in this method.
     */
    public static void getLoginCode(String phone, BaseHttpCallback<String> callback){
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/code/send")
                .queryString("account", phone)
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    /**
     * Blocking GET for one order's detail, returning the body text. The id is appended to the path
     * without encoding, so it must be a single path segment; a value containing "/" or "?" would
     * change the path or start a query. Callers get a string back both on success and on each
     * handled failure, so they have to tell a real reply from the fixed error text by its content.
     */
    public static String getOrderDetailData(String id,Context context){
        String url = "https://api.repair.example/v1/order/commonDetail/" + id;
        // Request.Builder defaults to GET, so no method is set here.
        Request.Builder builder = new Request.Builder().url(url);
        // OkHttp's addHeader rejects a null value with a NullPointerException. If no token is
        // stored, the method therefore fails before any network work, with an exception the
        // IOException catch below does not handle.
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        // A new client is built on every call, adding the interceptor returned by HostMap.get().
        // OkHttp applies the read timeout to each read, not to the whole response, so a slow but
        // steady body can take longer than 30 seconds in total.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        // try-with-resources closes the response on every exit from the block, including the
        // return after the body is read and the throw below. The body must therefore be read
        // inside the block.
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // isSuccessful() accepts any status from 200 to 299. string() loads the whole body
                // into memory and decodes it with the charset from Content-Type, falling back to
                // UTF-8.
                return response.body().string();
            } else if (response.code()==500) {
                // A 500 becomes fixed text with result 5 and an info message meaning "server
                // internal error"; none of the server's own body is passed on.
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    // A 400 becomes result 5 with an info message meaning "missing parameters,
                    // server refused".
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    // Any other status, for example 401 or 404, is thrown here and caught by the
                    // catch of this same try. It therefore comes back as the timeout text below
                    // instead of leaving the method.
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Only the exception message is logged, under the tag "cathe". The return value does
            // not carry it, so a refused connection, a read timeout and a 404 all look the same to
            // the caller.
            Log.i("cathe","" + e.getMessage());
            // The info message means "server timeout", whatever the actual cause was.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    /**
     * Same blocking GET flow as getOrderDetailData, against the urgeOrder path with the order id
     * appended raw. The result is the body on 2xx, or result/info text for 400, 500 and every
     * other failure.
     */
    public static String getCuiDanData(String id,Context context){
        String url = "https://api.repair.example/v1/order/urgeOrder/" + id;
        Request.Builder builder = new Request.Builder().url(url);
        // The token is read from storage on every call, so a token saved after login takes effect
        // on the next request without any reset here.
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        // The call runs on the current thread through execute(), not enqueue(), which is why the
        // result can be returned directly.
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    // A status outside 2xx, 400 and 500 becomes an IOException here so the shared
                    // catch can turn it into the same timeout text.
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }


    /**
     * Blocking GET to the workerArrived path with the given id. It returns the raw body for any
     * 2xx status and result/info text otherwise.
     */
    public static String getYiDaoData(String id,Context context){
        String url = "https://api.repair.example/v1/order/workerArrived/" + id;
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        // When the connection does not open within 10 seconds, execute() throws an IOException,
        // and the catch reports it as a server timeout.
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Both the logged message and the fixed text below are the only record of the failure;
            // the status code is lost.
            Log.i("cathe","" + e.getMessage());
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    /**
     * Asynchronous GET to the orderFinish path with the id appended. It returns at once and
     * reports through callback as a String. No Context is taken and no token header is set in this
     * method.
     */
    public static void getWanChengData(String id,BaseHttpCallback<String> callback){
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                        .url("https://api.repair.example/v1/order/orderFinish/" + id)
                        .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }


    /**
     * Asynchronous GET for an order's price detail. OrderListBean.DataBean.class goes to
     * MyHttpCallback alongside a callback typed for the same class, so the two must be changed
     * together if the result type changes.
     */
    public static void getOrderListeData(String id,BaseHttpCallback<OrderListBean.DataBean> callback){
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                        .url("https://api.repair.example/v1/order/price/commonDetail/"+id)
                        .callback(new MyHttpCallback<OrderListBean.DataBean>(callback, OrderListBean.DataBean.class))
        );
    }




    /**
     * Asynchronous GET of a worker's info by id. It pairs WorkerDetailBean.DataBean.class with a
     * callback of that same type.
     */
    public static void getWorkerDetailData(String id,BaseHttpCallback<WorkerDetailBean.DataBean> callback){
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://api.repair.example/v1/user/getWorkerInfo/" + id)
                .callback(new MyHttpCallback<WorkerDetailBean.DataBean>(callback, WorkerDetailBean.DataBean.class))
        );
    }

    //获取用户信息的同步方法
    public static String getWorkerInfoData(String id, Context context) {
        // Blocking GET of the workerCenter record for the id, returning the raw body or
        // result/info fallback text like the other GET helpers.
        String url = "https://api.repair.example/v1/sys/workerCenter/" + id;
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        // The response stays open only inside this block. Returning the string after it closes is
        // fine because string() has already read it all.
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            // A response code that is neither 2xx, 400 nor 500 also ends here, through the throw
            // above.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //上传头像文件
    public static String UpdateHeadImage(File file, Context context) {
        // Uploads a file as a multipart form with two parts: the file under the part name "image",
        // declared as image/png whatever its real format, and the stored user id as the plain
        // field "userId".
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png"); // 上传的文件类型
        // RequestBody.create with a File does not read the file until the body is written. A
        // missing or unreadable file therefore surfaces during execute() as an IOException, which
        // the catch returns as the timeout text.
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)  //设置类型
                .addFormDataPart("image", file.getName(), fileBody)
                .addFormDataPart("userId", SharedPreferenceUtil.getUserId(context))
                .build();
        String url = "https://api.repair.example/v1/sys/uploadImage";
        Request.Builder builder = new Request.Builder().url(url);
        // post(requestBody) makes this a POST. OkHttp takes the Content-Type, including the
        // multipart boundary, from the body, so no content-type header is added by hand.
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(requestBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Only exactly 200 counts as success here, not the whole 2xx range. A 201 or 204 falls
            // through to the throw and comes back as the timeout text.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Unlike the GET helpers, this catch logs nothing, so upload failures leave no log
            // entry.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //获取维修师傅列表
    public static String getWeiXiuShiFu(Context context) {
        // Blocking GET of the full worker list. No id is sent, only the token header.
        String url = "https://api.repair.example/v1/order/getAllWorker";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Any 2xx status returns the body here, a wider test than the 200-only check used by
            // the upload helpers.
            if (response.isSuccessful()) {
                return response.body().string();
            }else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    public static String getCommenUpdate(String avatarUrl, Context context){
        // Builds a JSON POST body with the stored user id as "id" and the given avatarUrl. The
        // local MEDIA_TYPE_PNG holds the UTF-8 JSON media type here.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        // JSONObject.put throws only for a null key or a non-finite number, so with these String
        // values the catch is not reached. On Android, a null avatarUrl removes the key rather
        // than writing a JSON null.
        try {
            jsonObject.put("id", SharedPreferenceUtil.getUserId(context));
            jsonObject.put("avatarUrl",avatarUrl);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf calls toString() on the object and gives compact JSON. With a stored id
        // "7" and avatarUrl "a.png", the body carries "id":"7" and "avatarUrl":"a.png".
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/user/commonUpdate";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // JSON POSTs count only status 200 as success; every other 2xx status is handled by
            // the throw path.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                // This fallback uses a different shape from the GET helpers. data holds a fixed
                // msg_code, and result is an object whose code is the string "500", with a message
                // meaning "server returned 500".
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    // A 400 becomes result.code "400" with a message meaning "missing parameters".
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Any IOException, including a status other than 200, 400 or 500, becomes result.code
            // "5" with a message meaning "server not responding".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }


    //获取联系人列表
    public static String getMyContactsData(String id, Context context) {
        // Blocking GET of the contact list for the given id, with the same 2xx, 400, 500 and
        // timeout mapping as the other GET helpers.
        String url = "https://api.repair.example/v1/contact/commonDetail/" + id;
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            }else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            // After logging, a network failure and an unexpected status both return this same
            // text.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //添加常用联系人
    public static String addContactData(String phone, String sex, String name, String isDefault, Context context){
        // Posts a new contact as JSON. phone, sex, name and isDefault go out as the strings passed
        // in, so isDefault is a JSON string rather than a boolean. userId comes from storage, not
        // from the caller.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("sex",sex);
            jsonObject.put("name",name);
            jsonObject.put("isDefault",isDefault);
            jsonObject.put("userId",SharedPreferenceUtil.getUserId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built before the request, and OkHttp sends it once, when execute() runs.
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/contact/commonAdd";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Success means exactly 200; the reply body is returned unparsed for the caller to
            // read.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Failures of this JSON POST use the data/result shape, not the result/info shape of
            // the GET helpers.
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    //编辑联系人
    public static String editContactData(String id,String phone, String sex, String name, String isDefault, Context context){
        // Same fields as addContactData plus the contact's own "id", posted to the contact update
        // endpoint. userId again comes from storage.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("id",id);
            jsonObject.put("phone", phone);
            jsonObject.put("sex",sex);
            jsonObject.put("name",name);
            jsonObject.put("isDefault",isDefault);
            jsonObject.put("userId",SharedPreferenceUtil.getUserId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/contact/commonUpdate";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // A 204 or another non-200 success falls through to the throw below and is reported as
            // no response.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Network errors and unexpected statuses become result.code "5".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    //上传文件
    public static String UpdateFileImage(File file, Context context) {
        // Same multipart upload as UpdateHeadImage, but the file part is named "files" and the
        // request goes to the uploadFile endpoint. The file is still declared as image/png.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png"); // 上传的文件类型
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)  //设置类型
                .addFormDataPart("files", file.getName(), fileBody)
                .addFormDataPart("userId", SharedPreferenceUtil.getUserId(context))
                .build();
        String url = "https://api.repair.example/v1/sys/uploadFile";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(requestBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Only status 200 returns the body; any other success code is turned into the timeout
            // text by the throw path.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // No log is written on this path.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //获取实名认证token
    public static String getUserRealToken(String transactionId, Context context) {
        // Blocking GET that appends transactionId to the getRealToken path and returns the raw
        // body or result/info fallback text.
        String url = "https://api.repair.example/v1/sys/getRealToken/" + transactionId;
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // The cause of the failure is logged before the fixed timeout text is returned.
            Log.i("cathe","" + e.getMessage());
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //获取实名认证的用户信息（登录用户的）
    public static String getRealUserInfo(Context context) {
        // Blocking GET of the logged-in user's real-name info. The request carries no user id,
        // only the token header, so the token alone selects whose data comes back.
        String url = "https://api.repair.example/v1/sys/getRealInfo";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // Any 2xx body is returned as is.
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //提交实名认证结果判断
    public static String uploadRealVerify(String tid, Context context) {
        // Blocking GET that appends tid to the getRealResult path. The reply body is returned for
        // the caller to read; no result field is checked here.
        String url = "https://api.repair.example/v1/sys/getRealResult/" + tid;
        // The tid is logged under the tag "TID" before the request is built.
        Log.i("TID","userid"+ tid);
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    // A status other than 2xx, 400 or 500 reaches the catch below through this
                    // throw.
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //更新师傅实名认证信息
    public static String getUserCommonUpdate(String id, Context context , String goodService){
        // Posts to the same user update endpoint as getCommenUpdate, but with a different body. id
        // comes from the parameter, not from storage, and context is used only for the token.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("id", id);
            // serviceType is put as the string "0" and isWorker as the number 1, so the JSON reads
            // "serviceType":"0" and "isWorker":1. The server sees two different types.
            jsonObject.put("serviceType","0");
            jsonObject.put("goodService",goodService);
            jsonObject.put("isWorker",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/user/commonUpdate";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // As with the other JSON POSTs, only 200 counts as success.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // The fallback for this update uses the data/result shape, with code "5".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    /**
     * Builds an AssocArray of orderId, price and workerId, serializes it with JsonUtils.toJson and
     * sends it as the POST body through Httper. workerId is read from storage via
     * App.getApplication(), so no Context parameter is needed. realService goes out under the key
     * "price".
     */
    public static void submitOrderPriceData(String realService, String orderId, BaseHttpCallback<String> callback){
        String userId = SharedPreferenceUtil.getUserId(App.getApplication());
        AssocArray map = AssocArray.array()
                .add("orderId",orderId)
                .add("price",realService)
                .add("workerId",userId);
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://api.repair.example/v1"+"/order/price/addPrice")
                .stringEntity(JsonUtils.toJson(map))
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    //(师傅)获取即时订单列表、获取历史订单列表
    public static void getMyDanJuData(String status, BaseHttpCallback<List<ShiShiDanBean.DataBean>> callback) {
        // Asynchronous form of the order list query. workerId comes from storage and status goes
        // out under the key "type".
        String userId = SharedPreferenceUtil.getUserId(App.getApplication());
        AssocArray map = AssocArray.array()
                .add("workerId", userId)
                .add("type",status);
        // The anonymous TypeReference subclass keeps the full List<ShiShiDanBean.DataBean> type at
        // runtime, which a plain class literal cannot express for a generic list.
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://api.repair.example"+"/v1/order/findOrderByType")
                .stringEntity(JsonUtils.toJson(map))
                .callback(new MyHttpCallback<List<ShiShiDanBean.DataBean>>(callback, new TypeReference<List<ShiShiDanBean.DataBean>>(){})));
    }

    //(师傅)获取即时订单列表、获取历史订单列表
    public static String getMyDanJuData(String type, String userId, Context context){
        // Blocking form of the same order list query. workerId comes from the userId parameter
        // instead of storage, and failures return the data/result text instead of reaching a
        // callback.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("workerId",userId);
            jsonObject.put("type",type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));
        String url = "https://api.repair.example/v1/order/findOrderByType";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // The body is returned as a string; the caller, not this method, turns it into
            // ShiShiDanBean data.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Network errors and unexpected statuses alike return code "5".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }


    //上传意见反馈图片
    public static String UpdateAdviceImage(File file, Context context) {
        // Multipart upload of a feedback picture to the feedback uploadFiles endpoint, with the
        // file part named "files" and the stored user id as "userId".
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png"); // 上传的文件类型
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)  //设置类型
                .addFormDataPart("files", file.getName(), fileBody)
                .addFormDataPart("userId", SharedPreferenceUtil.getUserId(context))
                .build();
        String url = "https://api.repair.example/v1/feedback/uploadFiles";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(requestBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Only exactly 200 returns the body.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // An unreadable file, a refused connection or an unexpected status all return this
            // timeout text without logging.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //提交意见反馈数据
    public static String submitAdviceData(String details, String reason, String userId, String detailsPicUrl, Context context){
        // Posts feedback as JSON. userId is taken from the parameter, not from storage, so the
        // caller chooses which user the feedback is filed under. detailsPicUrl is sent as given.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("details",details);
            jsonObject.put("reason",reason);
            jsonObject.put("userId",userId);
            jsonObject.put("detailsPicUrl",detailsPicUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/feedback/addFeedback";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // The success body is returned raw.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Failures use the data/result shape with code "5".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }





    //换绑新手机号之验证原手机号
    public static void VerifyOldLogin(String phone, String code, BaseHttpCallback<String> callback) {
        // Asynchronous check of phone and code, sent as a JSON POST through Httper. No token or
        // user id is added in this method. This overload is chosen when the third argument is a
        // BaseHttpCallback.
        AssocArray map = AssocArray.array()
                .add("phone",phone)
                .add("code",code);
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://api.repair.example"+"/v1/user/checkPhoneCode")
                .stringEntity(JsonUtils.toJson(map))
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    //换绑新手机号之验证原手机号
    public static String VerifyOldLogin(String phone, String code, Context context){
        // Blocking overload of the same phone-and-code check, chosen when the third argument is a
        // Context. It adds the stored token header and returns the body or the data/result
        // fallback text.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("code",code);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/user/checkPhoneCode";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Only 200 is success; any other 2xx status takes the throw path.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Code "5" here covers both network failures and unexpected statuses.
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    //换绑新手机号
    public static String  bindNewPhoneLogin(String phone, String code, Context context){
        // Posts the stored user id with the new phone under "newPhone" and the verification code
        // under "code".
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("userId", SharedPreferenceUtil.getUserId(context));
            jsonObject.put("newPhone", phone);
            jsonObject.put("code",code);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/user/updatePhone";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.code()==200) {
                // A 200 returns the server's body unparsed, so whether the phone actually changed
                // is read from that body by the caller.
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                } else {
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Failure text with code "5" and a message meaning "server not responding".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    //设置支付密码
    public static String settingPayCode(String password, Context context){
        // Posts the stored user id and the password string under "payPassword" as JSON. The
        // password is sent exactly as passed in; nothing here transforms it.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("userId", SharedPreferenceUtil.getUserId(context));
            jsonObject.put("payPassword",password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/user/savePayPassword";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.code()==200) {
                // The body of a 200 reply is returned; other statuses map to the fixed text.
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Network errors return code "5" in the data/result shape.
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }


    //修改支付密码
    public static String updatePayCode(String oldCode, String newCode, Context context){
        // Posts the stored user id with the old password under "pastPayPassword" and the new one
        // under "newPayPassword". Swapping the two arguments would swap the keys the server
        // receives.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("userId", SharedPreferenceUtil.getUserId(context));
            jsonObject.put("pastPayPassword", oldCode);
            jsonObject.put("newPayPassword",newCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/user/updatePayPassword";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.code()==200) {
                // Only a 200 counts as success.
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }
            }
        } catch (IOException e) {
            // Every IOException, including the thrown unexpected status, ends here.
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    /**
     * Asynchronous GET of the user's bound third-party accounts, with the stored user id appended
     * to the path. The TypeReference keeps the List<BindSanFangBean.DataBean> type for
     * MyHttpCallback.
     */
    public static void getSanFangData(BaseHttpCallback<List<BindSanFangBean.DataBean>> callback){
        String userId = SharedPreferenceUtil.getUserId(App.getApplication());
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                        .url("https://api.repair.example/v1/sys/getAuth/" + userId)
                        .callback(new MyHttpCallback<List<BindSanFangBean.DataBean>>(callback, new TypeReference<List<BindSanFangBean.DataBean>>(){}))
        );
    }

    //注销账号
    public static String getDelUserData(Context context) {
        // Blocking GET that appends the stored user id to the delUser path, so the account acted
        // on is always the stored one, not a parameter.
        String url = "https://api.repair.example/v1/sys/delUser/"+SharedPreferenceUtil.getUserId(context);
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // Any 2xx reply returns its body; the caller reads it to learn the outcome.
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            // A failed or unexpected response returns the timeout text after logging.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //添加评论
    public static String getAddCommentData(float grade, String commentContent, String orderId, String workerId, Context context){
        // Posts a comment with orderId, workerId, grade and the text under "details". Only the
        // token header identifies the commenting user.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("workerId",workerId);
            // The float grade is converted to text before it is put, so 4.5f becomes "4.5" and 5f
            // becomes "5.0"; the JSON carries a string, not a number.
            jsonObject.put("grade", String.valueOf(grade));
            jsonObject.put("details",commentContent);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));
        String url = "https://api.repair.example/v1/comment/addComment";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Only exactly 200 counts as success.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Network failures and unexpected statuses return code "5".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    //取消订单
    public static String getOrderCancelData(String orderId, Context context) {
        // Blocking GET that appends the order id to the userCancelOrder path and returns the raw
        // body or result/info fallback text.
        String url = "https://api.repair.example/v1/order/userCancelOrder/"+orderId;
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // Any 2xx reply body is passed back unchanged.
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            // After logging, the caller gets the same timeout text for every failure kind.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //同意延期
    public static String getAgreeOrderData(String backOrderId, Context context) {
        // Blocking GET that appends backOrderId to the postponeBackOrder path. The action is
        // carried entirely by the GET path; no body is sent.
        String url = "https://api.repair.example/v1/order/back/postponeBackOrder/"+backOrderId;
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // Returns the body for any 2xx status.
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            // Fallback text after a logged failure.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }

    //工单申请延期
    public static String getWorkerLaterOrderData(String backOrderId, Context context) {
        // Blocking GET that appends backOrderId to the requestlongtime path and returns the body
        // or result/info fallback text.
        String url = "https://api.repair.example/v1/order/back/requestlongtime/"+backOrderId;


        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // Any 2xx body is returned.
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            // All failures return the same timeout text.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }



    //取消工单
    public static void getWorkerOrderCancelData(String workerId, BaseHttpCallback<String> callback) {
       // The path is built from the workerId parameter and joined to the base URL below. The
       // request is an asynchronous GET whose result reaches callback as a String.
       String path="/order/workerCancelOrder/"+workerId;
        SharedPreferenceUtil.getUserId(App.getApplication());
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://api.repair.example/v1"+path)
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    public static String getWorkerOrderFinishData(String backOrderId, Context context) {
        // Blocking GET that appends backOrderId to the finishBackOrder path, with the same
        // response mapping as the other GET helpers.
        String url = "https://api.repair.example/v1/order/back/finishBackOrder/"+backOrderId;


        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // Any 2xx body is returned unparsed.
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            // Network failures and unexpected statuses return the timeout text.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }



    //申请退款
    public static void applyBackOrderData(String reason, String details, String orderId, String detailsPicUrl, BaseHttpCallback<String> callback){
        // Asynchronous JSON POST of reason, details, orderId and detailsPicUrl. No user id or
        // order type is added, so the request names the order only through orderId.
        AssocArray map = AssocArray.array()
                .add("reason",reason)
                .add("details",details)
                .add("orderId",orderId)
                .add("detailsPicUrl",detailsPicUrl);
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://api.repair.example"+"/v1/order/back/addBackOrder")
                .stringEntity(JsonUtils.toJson(map))
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    //拒绝退款
    public static void refuseBackOrderData(String refuseReason, String orderBackId, String refusePicUrl, String type, BaseHttpCallback<RefuseBackBean.DataBean> callback){
        // Asynchronous JSON POST of orderBackId, refuseReason, refusePicUrl and type. Its callback
        // expects a RefuseBackBean.DataBean, and the same class is passed to MyHttpCallback.
        AssocArray map = AssocArray.array()
                .add("orderBackId",orderBackId)
                .add("refuseReason",refuseReason)
                .add("refusePicUrl",refusePicUrl)
                .add("type",type);
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://api.repair.example"+"/v1/order/back/refuesd")
                .stringEntity(JsonUtils.toJson(map))
                .callback(new MyHttpCallback<RefuseBackBean.DataBean>(callback, RefuseBackBean.DataBean.class))
        );
    }

    //更新退款单状态
    public static void changeRefuseStateData(String orderBackId, String state, BaseHttpCallback<String> callback){
        // Asynchronous GET with orderBackId and state as the last two path segments, in that
        // order. An orderBackId of "12" and a state of "1" make the path end in /paysuccess/12/1.
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://api.repair.example/v1"+"/order/back/paysuccess/"+orderBackId+"/"+state)
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    public static String chageXinYongJinData(String xinYongJin,  Context context){
        // Posts xinYongJin as the string "price", the stored user id, and payType as the number 1.
        // An input of "100" gives "price":"100" and "payType":1.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("price", xinYongJin);
            jsonObject.put("userId", SharedPreferenceUtil.getUserId(context));
            jsonObject.put("payType",1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));
        String url = "https://api.repair.example/v1/account/rechargeDeposit";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Only a 200 returns the body.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Failures use the data/result shape with code "5".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    //提现
    public static String bringMoneyData(String realName, String bankCode, String price,String bankName, Context context){
        // Parameter names differ from the JSON keys: price goes out as "amount", realName as
        // "name", bankCode as "cardNo" and bankName as "type". The stored user id is added as
        // "userId".
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("amount", price);
            jsonObject.put("name",realName);
            jsonObject.put("cardNo",bankCode);
            jsonObject.put("userId",SharedPreferenceUtil.getUserId(context));
            jsonObject.put("type",bankName);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));
        String url = "https://api.repair.example/v1/pay/withdraw";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Success means exactly 200; the body is returned raw.
            if (response.code()==200) {
                return response.body().string();
            }
            else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Every IOException path returns code "5".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    /**
     * Blocking GET that appends chageId to the afterRecharge path. This path has no order or
     * account segment before it, unlike the other endpoints.
     */
    public static String changeChargeStateData(String chageId,Context context) {
        String url = "https://api.repair.example/v1/afterRecharge/"+chageId;
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context));
        Request request = builder.build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // Any 2xx reply body is returned.
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"result\":5,\"info\":\"服务器内部错误\"}";
            }else {
                if(response.code()==400){
                    return "{\"result\":5,\"info\":\"少参数，服务器拒绝\"}";
                }
                else{
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            Log.i("cathe","" + e.getMessage());
            // Fallback timeout text after logging.
            return "{\"result\":5,\"info\":\"服务器超时\"}";
        }
    }


    //第三方登录
    public static String  bindAuth(String TID, String code, Context context){
        // The first parameter, TID, goes out as "thirdType" and code as "thirdKey", so callers
        // must pass the type before the key. The stored token header is sent even though this is a
        // login call.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("thirdKey", code);
            jsonObject.put("thirdType", TID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/sys/authsLogin";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Only a 200 reply returns the body.
            if (response.code()==200) {
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                } else {
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Network failures return code "5" in the data/result shape.
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    //用于验证第三方
    public static String getLoginBySanFang(String number, String code, String sanKeyType, String sanKey, Context context){
        // Posts the third-party key and type together with a phone number and verification code.
        // sanKey maps to "thirdKey" and sanKeyType to "thirdType", the reverse of the parameter
        // order in bindAuth.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("thirdKey", sanKey);
            jsonObject.put("thirdType", sanKeyType);
            jsonObject.put("phone",number);
            jsonObject.put("code",code);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/sys/auths";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // A 200 returns the body for the caller to read.
            if (response.code()==200) {
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                } else {
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Every failure returns code "5".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }

    /**
     * Posts thirdKey and thirdType with the stored user id to the bindAuth endpoint, linking a
     * third-party account to the current user. The result is the body or the data/result fallback
     * text.
     */
    public static String bindAuthNew(String sanKeyType, String sanKey, Context context) {
        MediaType MEDIA_TYPE_PNG = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put("thirdKey", sanKey);
            jsonObject.put("thirdType", sanKeyType);
            jsonObject.put("userId",SharedPreferenceUtil.getUserId(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, String.valueOf(jsonObject));

        String url = "https://api.repair.example/v1/sys/bindAuth";
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("token", SharedPreferenceUtil.getUserToken(context)).post(fileBody);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(org.torbevo.http.impl.HostMap.get())
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Only a 200 counts as success here.
            if (response.code()==200) {
                return response.body().string();
            } else if (response.code()==500) {
                return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"500\",\"message\":\"服务器出现500\"}}";
            }else {
                if(response.code()==400){
                    return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"400\",\"message\":\"少参数\"}}";
                } else {
                    throw new IOException("Unexpected code " + response);
                }

            }
        } catch (IOException e) {
            // Any IOException, including a thrown unexpected status, returns code "5".
            return "{\"data\":{\"msg_code\":\"2748ade8e2956cffdb3bcd3af7ed0e12\"},\"result\":{\"code\":\"5\",\"message\":\"服务器无响应\"}}";
        }
    }
}
