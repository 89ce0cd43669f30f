/*
 * Keeps per-order display and quoted state in persistent key-value storage, polls the order list
 * on a fixed interval and fans each filtered result out to registered listeners. startLoadOrder
 * and stopLoadOrder share a generation counter and a main-looper handler, so only the newest
 * polling chain reschedules itself. Each refresh filters the list, updates the notification count,
 * may announce new orders by voice and then calls every callback. onRobClicked allows quoting only
 * when the order is not already quoted and the wallet deposit is high enough.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lorvatix.app.Logs;
import com.lorvatix.model.MasterRobInfoModel;
import com.lorvatix.model.WalletModel;
import com.ixrador.App;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.money.ChargeMoneyUI;
import com.ixrador.app.notity.VoiceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.torbevo.core.Lang;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

public class OrderRobCenter {
    /**
     * Read on each refresh; when it is false, new orders are still detected but not announced.
     */
    public static boolean needSpeak = false;

    private static final OrderRobCenter INSTANCE = new OrderRobCenter();

    private OrderRobCenter(){}

    public static OrderRobCenter getDefault(){
        return INSTANCE;
    }

    //一个订单，最多显示三次，出单后不再显示
    public void addShowNum(String orderId){
        String key = "show_num_" + orderId;
        int num = UserDefault.getInstance().get(key, 0);
        UserDefault.getInstance().put(key, num+1);
    }

    /**
     * Writing 3 makes canShow false from then on, and the robed flag makes isRobed true.
     */
    public void addMeRob(String orderId){
        String key = "show_num_" + orderId;
        UserDefault.getInstance().put(key, 3);  //模拟已经展示三次，以后就不展示了

        key = "robed_" + orderId;
        UserDefault.getInstance().put(key, 1);
    }

    public boolean isRobed(String orderId){
        String key = "robed_" + orderId;
        return UserDefault.getInstance().get(key, 0) == 1;
    }

    /**
     * The stored count defaults to 0, so an order never shown passes, and a count of 3 or more
     * hides it.
     */
    public boolean canShow(String orderId){
        String key = "show_num_" + orderId;
        int num = UserDefault.getInstance().get(key, 0);
        Logs.logCommon("order--订单" + orderId + "已经" + num + "次了");
        return num < 3;
    }


    //移除已经出单，和显示次数超出的
    public List<MasterRobInfoModel> removeShittingOrder(List<MasterRobInfoModel> list){
        List<MasterRobInfoModel> newList = new ArrayList<>();
        for(int i=0; i < Lang.count(list); i++){
            if(canShow(list.get(i).getOrderId()) && list.get(i).getStatus().equals("1")){
                newList.add(list.get(i));
            }
        }
        return newList;
    }

    //加载订单
    private int lastCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int loadGeneration = 0;
    /**
     * Calling stopLoadOrder first bumps the generation and clears pending reposts, so a second
     * start replaces the loop rather than duplicating it. The next request is scheduled whether or
     * not this one succeeded.
     */
    public void startLoadOrder(final Activity activity){
        stopLoadOrder();
        final int generation = loadGeneration;

        OrderApi.getOrderRobList("" + App.latitude, "" + App.longitude, new BaseHttpCallback<List<MasterRobInfoModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<MasterRobInfoModel> rst) {
                // A response whose chain was stopped or restarted after the request was sent is
                // dropped without rescheduling.
                if(generation != loadGeneration){
                    return;
                }
                if(success){
                    onOrderRefresh(rst, activity);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLoadOrder(activity);
                    }
                }, MainConfig.ORDER_LOOP_INTERVAL);
            }
        });
    }

    public void stopLoadOrder(){
        loadGeneration++;
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private List<MasterRobInfoModel> lastOrders = new ArrayList<>();
    /**
     * rst is overwritten in place with the filtered list, so listeners receive the same contents
     * as newList.
     */
    private void onOrderRefresh(List<MasterRobInfoModel> rst, Activity activity){
        //更新帅选
        List<MasterRobInfoModel> newList = getDefault().removeShittingOrder(rst);
        rst.clear();
        rst.addAll(newList);

        //更新通知
        if(lastCount != Lang.count(newList)){
            if(Lang.count(newList) != 0){
                RobNotificationManager.getDefault().updateNotification(Lang.count(newList));
            }
        }
        lastCount = Lang.count(newList);

        //播放语音
        boolean hasNew = false;
        if(newList.size() != 0){
            for(MasterRobInfoModel newInfo : newList){
                // Membership relies on the model's equals, so any order absent from the previous
                // refresh counts as new.
                if(!lastOrders.contains(newInfo)){
                    hasNew = true;
                    break;
                }
            }
        }
        lastOrders = newList;
        if(hasNew){
            if(needSpeak){
                VoiceUtils.getDefault().say("您有新订单");
            }
        }

        //分发
        for(Object o : callbacks.keySet()){
            callbacks.get(o).onOrderRefresh(rst);
        }
    }

    public static interface Callback{
        void onOrderRefresh(List<MasterRobInfoModel> newList);
    }

    private Map<Object, Callback> callbacks = new ConcurrentHashMap<>();

    public void register(Object token, Callback callback){
        callbacks.put(token, callback);
    }

    public void unregister(Object token){
        callbacks.remove(token);
    }

    /**
     * A deposit balance of 200 or more runs onEnough. A lower balance toasts and opens the charge
     * screen with the current amount, and a failed lookup toasts the server's reason. An
     * already-quoted order never queries the wallet.
     */
    public static void onRobClicked(Activity activity, String orderId, Runnable onEnough){
        if(getDefault().isRobed(orderId)){
            Toaster.toastLong("此订单已报价");
        }else{
            WalletApi.getWalletMoney(new BaseHttpCallback<WalletModel>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo info, WalletModel m) {
                    if(success){
                        if(Lang.toDouble(m.getSafeMoney()) >= 200){ //达成出单条件：1金额足够了
                            onEnough.run();
                        }else{
                            Toaster.toastLong("保证金不足，请先充值");
                            activity.startActivity(ChargeMoneyUI.getStartIntent(activity, m.getSafeMoney(), "xinyongjin"));
                        }
                    }else{
                        Toaster.toastLong(info.reason);
                    }
                }
            });
        }

    }
}
