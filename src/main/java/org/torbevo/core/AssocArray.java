/*
 * Ordered string-keyed map whose add returns the map itself, so entries can be chained and keep
 * their insertion order.
 */
package org.torbevo.core;

import java.util.LinkedHashMap;

/**
 * 有序键值表，按加入顺序序列化成 JSON 对象（请求体、启动结果等）。
 */
public class AssocArray extends LinkedHashMap<String, Object> {

    public static AssocArray array() {
        return new AssocArray();
    }

    public AssocArray add(String key, Object value) {
        put(key, value);
        return this;
    }
}
