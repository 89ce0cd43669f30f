package com.lorvatix.app.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件中心：基于 EventBus 默认实例，事件按 data 的类型分发给 @Subscribe 方法。
 */
public class EventCenter {

    private static final EventCenter instance = new EventCenter();

    public static EventCenter getDefault() {
        return instance;
    }

    /**
     * eventType 只是调用方的标记，订阅按 data 的类型匹配。
     */
    public void postEvent(String eventType, Object data) {
        EventBus.getDefault().post(data != null ? data : eventType);
    }

    /**
     * 没注册过的对象也可以调用，EventBus 只记一条日志。
     */
    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
