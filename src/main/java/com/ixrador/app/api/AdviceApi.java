/*
 * Sends feedback and fetches the feedback-type options and the notification list through the
 * shared request builder. Each method submits one asynchronous request via Httper and reports only
 * through the caller's callback, wrapped in MyHttpCallback. No state is shared between the
 * methods.
 */
package com.ixrador.app.api;

import com.alibaba.fastjson.TypeReference;
import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.model.AdviceModel;
import com.lorvatix.model.MessageListModel;
import com.ixrador.app.http.Httper;

import java.util.List;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class AdviceApi {
    /**
     * Builds a JSON body from type, content and medias and posts it. medias is a single String, so
     * any list of media must already be joined or encoded by the caller.
     */
    public static void createAdvice(String type, String content, String medias, BaseHttpCallback<String> callback){
        AssocArray param = AssocArray.array()
                .add("type", type)
                .add("content", content)
                .add("medias", medias);
        String json = JsonUtils.toJson(param);
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/feedback/add")
                .stringEntity(json)
                .callback(new MyHttpCallback<>(callback, String.class, "意见反馈-提交")));
    }

    public static void getAdvice(BaseHttpCallback<List<AdviceModel>> callback){
        // The anonymous TypeReference subclass keeps the generic List<AdviceModel> type available
        // at runtime; a plain List.class would lose the element type during parsing.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/feedback/type/list")
                .callback(new MyHttpCallback<>(callback, new TypeReference<List<AdviceModel>>() {}, "意见反馈-类型选项")));
    }

    /**
     * Paging values and type are passed through as query strings unchanged, so the caller decides
     * the page numbering and page size.
     */
    public static void getMessageList(String page, String count, String type, BaseHttpCallback<MessageListModel> callback){
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/notify/list")
                .queryString("page", page)
                .queryString("count", count)
                .queryString("type", type)
                .callback(new MyHttpCallback<>(callback, MessageListModel.class, "消息-消息列表")));
    }
}
