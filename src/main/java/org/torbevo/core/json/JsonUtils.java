/*
 * Thin wrappers over fastjson that write objects as compact or indented text and read text back
 * into a typed object or a typed list.
 */
package org.torbevo.core.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

/**
 * JSON 序列化 / 解析（fastjson）
 */
public class JsonUtils {

    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }

    public static String toJsonPretty(Object o) {
        return JSON.toJSONString(o, SerializerFeature.PrettyFormat);
    }

    /**
     * null 或空串返回 null
     */
    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * UserDefault.getList passes null here for a key that was never stored, and it expects null
     * back, as parse does.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
