/*
 * Wraps the order, contact, complaint and vendor endpoints as static asynchronous calls. Each
 * method builds a request from HttpSupport.getRequest() and submits it through Httper, with the
 * reply parsed by MyHttpCallback into the declared model. Arguments travel in one of three ways:
 * as query strings on GETs, as a JSON body via stringEntity for contact saving and order creation,
 * or as form parameters via param on the other POSTs. The order-state methods (grab, arrived,
 * completion, transfer, refuse, cancel) each send only the order id, so the server decides whether
 * a transition is allowed. No client-side state is kept.
 */
package com.ixrador.app.api;

import com.alibaba.fastjson.TypeReference;
import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.model.ContractModel;
import com.lorvatix.model.LoginThirdModel;
import com.lorvatix.model.MasterRobInfoModel;
import com.lorvatix.model.OpenOrderModel;
import com.lorvatix.model.Order2Model;
import com.lorvatix.model.OrderCreateSuccessModel;
import com.lorvatix.model.OrderInfoModel;
import com.lorvatix.model.OrderModel;
import com.ixrador.app.http.Httper;

import java.util.List;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class OrderApi {

    //联系人列表
    public static void getContractList(String page, String count, String account, BaseHttpCallback<ContractModel> callback){
        // Only page and count are sent as query parameters.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/contact/list")
                .queryString("page", page)
                .queryString("count", count)
                .callback(new MyHttpCallback<>(callback, ContractModel.class, "联系人-获取联系人列表")));
    }

    //添加or编辑联系人
    public static void addOrEditContract(String id, String name, String mobile, String gender, BaseHttpCallback<LoginThirdModel> callback){
        // Adding and editing share one save endpoint; the id is always included in the JSON body
        // alongside the name, mobile and gender fields.
        AssocArray param = AssocArray.array()
                .add("id", id)
                .add("name", name)
                .add("mobile", mobile)
                .add("gender", gender);
        String json = JsonUtils.toJson(param);

        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/contact/save")
                .stringEntity(json)
                .callback(new MyHttpCallback<>(callback, LoginThirdModel.class, "联系人-添加or编辑联系人")));
    }

    //添加订单
    public static void addOrder(OrderModel model, BaseHttpCallback<OrderCreateSuccessModel> callback){
        // The whole OrderModel is serialized as the request body, so its field names directly form
        // the JSON the server receives.
        String json = JsonUtils.toJson(model);
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/task/add")
                .stringEntity(json)
                .callback(new MyHttpCallback<>(callback, OrderCreateSuccessModel.class, "订单-添加订单")));
    }

    //删除联系人
    public static void deleteContract(String id, BaseHttpCallback<String> callback){

        // Unlike contact saving, deletion sends the id as a form parameter rather than JSON.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/contact/delete")
                .param("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "联系人-删除")));
    }

    //用户获取订单列表
    public static void getOrderList(String page, String status, BaseHttpCallback<Order2Model> callback){
        // The page size is fixed at 30 and assignType at "0"; only page and status come from the
        // caller.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/task/list")
                .queryString("page", page)
                .queryString("count", "30")
                .queryString("status", status)
                .queryString("assignType", "0")
                .callback(new MyHttpCallback<Order2Model>(callback, Order2Model.class, "订单-用户获取订单列表")));
    }

    //师傅获取订单列表
    public static void getMasterOrderList(String page, String status, BaseHttpCallback<Order2Model> callback){
        // Same fixed page size of 30 as getOrderList, but no assignType is sent, and a different
        // endpoint is used.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/task/masterInfo")
                .queryString("page", page)
                .queryString("count", "30")
                .queryString("status", status)
                .callback(new MyHttpCallback<>(callback, Order2Model.class, "订单-师傅获取订单列表")));
    }

    //订单详情
    public static void getOrderDetail(String orderId, BaseHttpCallback<OrderInfoModel> callback){
        // The order id is sent under the query key "id".
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/task/detail").queryString("id", orderId)
                .callback(new MyHttpCallback<>(callback, OrderInfoModel.class, "订单-获取订单信息")));
    }

    //取消订单
    public static void deleteOrder(String id, BaseHttpCallback<String> callback){
        // Cancelling is a POST to the cancel endpoint with the id as a form parameter.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/task/cancel").param("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "订单-取消订单")));
    }

    //评价
    public static void commentMaster(String id, String commentScore, String commentDetail, BaseHttpCallback<String> callback){
        // The commentDetail argument is sent under the key "commentContent"; the score is passed
        // as a string.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/task/comment")
                .param("id", id)
                .param("commentScore", commentScore)
                .param("commentContent", commentDetail)
                .callback(new MyHttpCallback<>(callback, String.class, "订单-评价")));
    }

    //抢单信息列表
    public static void getOrderRobList(String lat, String lon, BaseHttpCallback<List<MasterRobInfoModel>> callback){
        // The caller's coordinates go out as query strings; the result list is typed through a
        // TypeReference.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/task/grabbing")
                .queryString("lat", lat)
                .queryString("lon", lon)
                .callback(new MyHttpCallback<>(callback, new TypeReference<List<MasterRobInfoModel>>(){}, "订单-抢单信息列表")));
    }

    //厂商订单列表
    public static void getOrderCompanyList(String page, String count, String status ,String assignType, BaseHttpCallback<Order2Model> callback){
        // Unlike the user and master order lists, the count and assignType are both chosen by the
        // caller here.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/task/firmList")
                .queryString("page", page)
                .queryString("count", count)
                .queryString("status", status)
                .queryString("assignType", assignType)
                .callback(new MyHttpCallback<>(callback, Order2Model.class, "订单-厂商订单列表")));
    }

    //师傅抢单
    public static void robOrder(String id, BaseHttpCallback<String> callback){
        // Each of these state-change calls posts only the id and returns the raw String reply.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/task/changeGrabbing")
                .param("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "订单-师傅抢单接口")));
    }

    //师傅已到
    public static void masterArrived(String id, BaseHttpCallback<String> callback){
        // Posts the order id to the arrived endpoint.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/task/arrived")
                .param("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "订单-师傅已到")));
    }

    //订单完成
    public static void orderCompletion(String id, BaseHttpCallback<String> callback){
        // Posts the order id to the completion endpoint.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/task/completion")
                .param("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "订单-订单完成")));
    }

    //转单
    public static void orderTransfer(String id, BaseHttpCallback<String> callback){
        // Transfer posts to the transfer-help endpoint, again with only the id.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/task/transfer/help")
                .param("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "订单-转单求助")));
    }

    //抢单详情
    public static void getRobOrderDetail(String id, BaseHttpCallback<OpenOrderModel> callback){
        // GET with the id as a query string, parsed into OpenOrderModel.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/task/grab/detail")
                .queryString("id", id)
                .callback(new MyHttpCallback<>(callback, OpenOrderModel.class, "订单-抢单详情")));
    }

    //拒绝订单
    public static void orderRefuse(String id, BaseHttpCallback<String> callback){
        // Posts the order id to the refuse endpoint.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/task/refuse")
                .param("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "订单-拒接订单")));
    }

    //厂商订单详情
    public static void orderCompanyDetail(String id, BaseHttpCallback<String> callback){
        // The detail comes back as an unparsed String, so any mapping is left to the caller.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/task/real/detail")
                .queryString("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "厂商-订单详情")));
    }

    //投诉师傅
    public static void complaintMaster(String reason, String detail, String img, String taskId, BaseHttpCallback<String> callback){
        // All four complaint fields are form parameters; img is a single string, so multiple
        // images must be combined by the caller.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/court/report")
                .param("reason", reason)
                .param("detail", detail)
                .param("img", img)
                .param("taskId", taskId)
                .callback(new MyHttpCallback<>(callback, String.class, "投诉-投诉师傅")));
    }

    //投诉申诉
    public static void complaintAppeal(String detail, String img, String caseId, BaseHttpCallback<String> callback){
        // The appeal is tied to an existing complaint through caseId rather than the order id.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/court/beg")
                .param("detail", detail)
                .param("img", img)
                .param("caseId", caseId)
                .callback(new MyHttpCallback<>(callback, String.class, "投诉-师傅申诉")));
    }

    //投诉原因选项
    public static void complaintChoose(BaseHttpCallback<List<String>> callback){
        // Returns the complaint reasons as a list of plain strings, typed through a TypeReference.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/court/report/reasons")
                .callback(new MyHttpCallback<>(callback, new TypeReference<List<String>>(){}, "投诉-选项")));
    }

    //厂商-指派师傅
    public static void companyAssignMaster(String taskId, String masterId, BaseHttpCallback<String> callback){
        // Sends taskId and masterId as form parameters to assign a master to the order.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/task/assign/master")
                .param("taskId", taskId)
                .param("masterId", masterId)
                .callback(new MyHttpCallback<>(callback, String.class, "厂商-指派师傅")));
    }

    public static void deleteCompany(String id, BaseHttpCallback<String> callback){
        // Deletion here is a GET with the id in the query string, not a POST.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/task/delete").queryString("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "厂商-厂商删除订单")));
    }
}
