/*
 * Holds fixed lists of id and label pairs for service categories, actions and item types, and
 * turns ids into display text. Each getter returns a newly built list on every call. The lookup
 * methods call those getters and scan them in order, comparing ids as exact strings. An id with no
 * match adds an empty string to the result.
 */
package com.ixrador.app.order.manager;

import com.lorvatix.model.CombineModel;

import java.util.List;

import org.torbevo.core.Lang;

public class OrderManager {
    
    public static List<CombineModel> getCombineData(){
        return Lang.newArrayList(
                new CombineModel("1", "修水管"),
                new CombineModel("2", "通马桶"),
                new CombineModel("3", "修空调"),
                new CombineModel("4", "通下水道"),
                new CombineModel("5", "换锁"),
                new CombineModel("6", "修纱窗"),
                new CombineModel("8", "家政")
                );
    }
    
    public static List<CombineModel> getActionData(){
        return Lang.newArrayList(
                new CombineModel("1", "维修"),
                new CombineModel("2", "安装"),
                new CombineModel("3", "保养"),
                new CombineModel("4", "搬运")
                );
    }
    
    /**
     * Ids run 1 to 16, then 106 to 115, then 179. Matching is by exact string, so "016" or " 16"
     * finds nothing.
     */
    public static List<CombineModel> getStuffData(){
        return Lang.newArrayList(
                new CombineModel("1", "家具"),
                new CombineModel("2", "灯具"),
                new CombineModel("3", "卫浴"),
                new CombineModel("4", "窗帘"),
                new CombineModel("5", "晾衣架"),
                new CombineModel("6", "地板"),
                new CombineModel("7", "墙纸"),
                new CombineModel("8", "门窗"),
                new CombineModel("9", "换锁"),
                new CombineModel("10", "家电"),
                new CombineModel("11", "浴霸"),
                new CombineModel("12", "净水器"),
                new CombineModel("13", "健身器材"),
                new CombineModel("14", "地毯"),
                new CombineModel("15", "吊顶"),
                new CombineModel("16", "电脑"),
                new CombineModel("106", "燃气"),
                new CombineModel("107", "龙头阀门"),
                new CombineModel("108", "暖气"),
                new CombineModel("109", "太阳能"),
                new CombineModel("110", "地漏防臭"),
                new CombineModel("111", "墙面粉刷"),
                new CombineModel("112", "打印机"),
                new CombineModel("113", "监控设备"),
                new CombineModel("114", "热水器"),
                new CombineModel("115", "家政"),
                new CombineModel("179", "定制")
                );
    }
    
    /**
     * 获取集合中的文本
     * @param id
     * @return
     */
    public static String getCombineText(String id){
        // The list is rebuilt on every lookup, so changes to the getter show up here.
        List<CombineModel> list = getCombineData();
        for(CombineModel m : list) {
            // A null id never equals any of the literal ids above, so it falls through to the
            // empty result.
            if(m.getId().equals(id)) {
                return m.getName();
            }
        }
        return "";
    }
    
    /**
     * 组成最终的文本
     * @param stuffId
     * @param actionId
     * @return
     */
    public static String getStuffText(String stuffId, String actionId){
        // Stuff ids and action ids are separate id spaces, so "3" means a different label in each
        // list.
        List<CombineModel> stuffList = getStuffData();
        List<CombineModel> actionList = getActionData();
        String stuff = "";
        String action = "";
        
        // The loop does not stop at a match, so if an id were listed twice, the last match would
        // win.
        for(CombineModel m : stuffList) {
            if(m.getId().equals(stuffId)) {
                stuff = m.getName();
            }
        }
        
        for(CombineModel m : actionList) {
            if(m.getId().equals(actionId)) {
                action = m.getName();
            }
        }

        // For stuffId "3" and actionId "1", this returns the stuff label, a space, then the action
        // label. If neither id matches, it returns a single space.
        return stuff + " " + action;
    }
}
