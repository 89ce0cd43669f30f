/*
 * Wraps the union endpoints as static methods, each of which builds one request with
 * HttpSupport.getRequest(), hands it to Httper.submitAnyRequestAsync and returns without a value.
 * Reads use GET with query parameters or none, while changes use POST with a JSON body built from
 * an AssocArray and serialized by JsonUtils.toJson. Each reply reaches the caller only through the
 * supplied BaseHttpCallback, wrapped in a MyHttpCallback that is given the model class to produce
 * and a short label. No state is shared between calls, so they can be made in any order.
 */
package com.ixrador.app.api;

import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.model.UnionCreateSModel;
import com.lorvatix.model.UnionDetailModel;
import com.lorvatix.model.UnionListModel;
import com.lorvatix.model.UnionMemberModel;
import com.lorvatix.model.UnionTaskModel;
import com.ixrador.app.http.Httper;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class UnionApi {

    /**
     * 工会详情
     */
    public static void getUnionDetail(BaseHttpCallback<UnionDetailModel> callback) {
        // No id is sent; the URL names the caller's own union ("mine"), and the reply arrives on
        // the callback as a UnionDetailModel.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/union/mine/detail")
                .callback(new MyHttpCallback<>(callback, UnionDetailModel.class, "工会-工会详情")));
    }

    /**
     * 创建工会
     */
    public static void unionCreate(String headIcon, String name, String summary, String seller, String type, BaseHttpCallback<UnionCreateSModel> callback) {
        // All five arguments go into the body under their own names and are sent as given, with no
        // checks here.
        AssocArray params = AssocArray.array()
                .add("headIcon", headIcon)
                .add("name", name)
                .add("summary", summary)
                .add("seller", seller)
                .add("type", type);
        // The class literal given to MyHttpCallback must match the callback's type argument, here
        // UnionCreateSModel, since the diamond infers the wrapper's type from both.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/union/create")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, UnionCreateSModel.class, "工会-创建工会")));
    }

    /**
     * 修改工会信息
     */
    public static void unionUpdate(String headIcon, String name, String summary, String id, BaseHttpCallback<String> callback) {
        // Same body shape as creation, except that id picks the union to change and seller and
        // type are not sent.
        AssocArray params = AssocArray.array()
                .add("headIcon", headIcon)
                .add("name", name)
                .add("summary", summary)
                .add("id", id);
        // The success value is typed as String, so no model object is built from this reply.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/union/update")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, String.class, "工会-修改信息")));
    }

    /**
     * 获取工会成员列表
     */
    public static void getUnionMemberList(String id, String page, String count, BaseHttpCallback<UnionListModel> callback) {
        // Paging values are plain strings added as query parameters, for example page "1" and
        // count "20" give page=1 and count=20; their numeric meaning is left to the server.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/union/member/list")
                .queryString("id", id)
                .queryString("page", page)
                .queryString("count", count)
                .callback(new MyHttpCallback<>(callback, UnionListModel.class, "工会-成员列表")));
    }

    /**
     * 获取成员详情
     */
    public static void getUnionMemberDetail(String uid, String unionId, BaseHttpCallback<UnionMemberModel> callback) {
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/union/member/detail")
                .queryString("uid", uid)
                .callback(new MyHttpCallback<>(callback, UnionMemberModel.class, "工会-成员详情")));
    }

    /**
     * 获取成员近期数据
     */
    public static void getUnionTaskDetail(String uid, BaseHttpCallback<UnionTaskModel> callback) {
        // Looks up by uid alone and yields a UnionTaskModel.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/union/member/taskdetail")
                .queryString("uid", uid)
                .callback(new MyHttpCallback<>(callback, UnionTaskModel.class, "工会-成员近期数据详情")));
    }

    /**
     * 加入
     */
    public static void unionJoin(String unionId, BaseHttpCallback<String> callback) {
        // unionId is wrapped in a one-entry JSON object, for example unionId "7" gives the body
        // {"unionId":"7"}.
        AssocArray params = AssocArray.array()
                .add("unionId", unionId);
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/union/join")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, String.class, "工会-加入")));
    }

    /**
     * 退出
     */
    public static void unionQuit(String unionId, BaseHttpCallback<String> callback) {
        // Same one-field body as unionJoin; only the endpoint and label differ, so the URL alone
        // decides whether the caller joins or quits.
        AssocArray params = AssocArray.array()
                .add("unionId", unionId);
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/union/quit")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, String.class, "工会-退出")));
    }

    /**
     * 解约
     */
    public static void unionKick(String unionId, String uid, BaseHttpCallback<String> callback) {
        // Adds uid beside unionId so the body identifies one member within one union.
        AssocArray params = AssocArray.array()
                .add("unionId", unionId)
                .add("uid", uid);
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/union/kick")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, String.class, "工会-解约")));
    }
}
