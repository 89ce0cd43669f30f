/*
 * A singleton over one private SharedPreferences file. Strings and ints are stored directly, and
 * objects or lists are stored as JSON text through JsonUtils. The preferences are looked up from
 * AppCore on every call, so AppCore must be initialised before any access.
 */
package org.torbevo.core.kv.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.torbevo.core.AppCore;
import org.torbevo.core.json.JsonUtils;

/**
 * 键值存储，落在 SharedPreferences（文件 user_default）；对象和列表存成 JSON
 */
public class UserDefault {

    private static final String SP_NAME = "user_default";
    private static final UserDefault INSTANCE = new UserDefault();

    public static UserDefault getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AppCore.app().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        return sp().getString(key, def);
    }

    public int get(String key, int def) {
        return sp().getInt(key, def);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but get sees the new value immediately.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * 没有存过返回 null
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        // A missing key reads as null, and JsonUtils.parse turns null into null.
        return JsonUtils.parse(INSTANCE.get(key, null), clazz);
    }

    public static void putObject(String key, Object value) {
        // Storing null with putString removes the key, so a later getObject treats it as never
        // stored.
        INSTANCE.put(key, value == null ? null : JsonUtils.toJson(value));
    }

    /**
     * 没有存过返回 null
     */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        return JsonUtils.parseList(INSTANCE.get(key, null), clazz);
    }
}
