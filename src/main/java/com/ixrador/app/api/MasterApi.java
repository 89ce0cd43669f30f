/*
 * Wraps the master-related endpoints: list, detail, grab list, area list, collect and uncollect,
 * and comment list. Each method builds a GET with HttpSupport.getRequest(), adds its arguments as
 * query parameters, and submits the request asynchronously through Httper. Replies are parsed by
 * MyHttpCallback into the declared model or, for lists, through an anonymous TypeReference so the
 * element type survives at runtime. Nothing is cached or shared, so the calls are independent of
 * one another.
 */
package com.ixrador.app.api;

import com.alibaba.fastjson.TypeReference;
import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.model.CommentListModel;
import com.lorvatix.model.MasterInfoModel;
import com.lorvatix.model.MasterRobModel;
import com.ixrador.app.http.Httper;
import com.ixrador.app.master.template.MasterModel;

import java.util.List;

import org.torbevo.http.callback.BaseHttpCallback;

public class MasterApi {

    //师傅集合
    public static void getMasterList(String keyword, BaseHttpCallback<List<MasterModel.TagsEntity.TagInfo>> callback){
        // The page is fixed at "1" and the count at "1000", so all masters up to that size come
        // back in one request with no paging by the caller. Only the keyword varies.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/master/list").queryString("page", "1")
                .queryString("count", "1000")
                .queryString("keyword", keyword)
                .callback(new MyHttpCallback<>(callback, new TypeReference<List<MasterModel.TagsEntity.TagInfo>>(){}, "师傅-师傅列表")));
    }

    //师傅详情
    public static void getMasterDetail(String uid, BaseHttpCallback<MasterInfoModel> callback){
        // The uid is the only parameter; the response maps onto MasterInfoModel.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/master/detail").queryString("uid", uid)
                .callback(new MyHttpCallback<>(callback, MasterInfoModel.class, "师傅-师傅详情")));
    }

    //抢单师傅列表
    public static void getMasterRobList(BaseHttpCallback<List<MasterRobModel>> callback){
        // Takes no arguments, so any filtering depends on the server side.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/master/grablist")
                .callback(new MyHttpCallback<>(callback, new TypeReference<List<MasterRobModel>>() {}, "师傅-获取同擅长师傅列表")));
    }

    //所在区的师傅列表
    public static void getMasterForAreaList(String areaCode, BaseHttpCallback<List<MasterRobModel>> callback){
        // areaCode is passed through as a string; an empty or null value is sent as given, without
        // checks here.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/master/areaMaster").queryString("areaCode", areaCode)
                .callback(new MyHttpCallback<>(callback, new TypeReference<List<MasterRobModel>>() {}, "师傅-用户获取所在区的师傅列表")));
    }

    //收藏师傅
    public static void collectMaster(String m, String mid, BaseHttpCallback<String> callback){
        // Collecting is done with a GET carrying m and mid as query parameters, so both must be
        // supplied exactly as the server expects.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/collect/add")
                .queryString("m", m)
                .queryString("mid", mid)
                .callback(new MyHttpCallback<>(callback, String.class, "师傅-收藏师傅")));
    }

    //取消收藏师傅
    public static void unCollectMaster(String m, String mid, BaseHttpCallback<String> callback){
        // Mirrors collectMaster with the same two parameters against the delete endpoint, so the
        // same m/mid pair undoes a collect.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/collect/delete")
                .queryString("m", m)
                .queryString("mid", mid)
                .callback(new MyHttpCallback<>(callback, String.class, "师傅-取消收藏师傅")));
    }

    //评价列表
    public static void getCommentList(String page, String count, String uid, BaseHttpCallback<CommentListModel> callback){
        // Paged by caller-supplied page and count strings; uid selects whose comments are
        // returned.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/task/master/commentList")
                .queryString("page", page)
                .queryString("count", count)
                .queryString("uid", uid)
                .callback(new MyHttpCallback<>(callback, CommentListModel.class, "评价-评价列表")));
    }

}
