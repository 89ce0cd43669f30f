/*
 * Keeps callbacks keyed by an arbitrary object, such as a screen, in insertion order. The map is
 * created with access order off, so walk visits them in the order they were first added. Adding
 * under an existing key replaces the old callback.
 */
package com.lorvatix.app.oss;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 根据activity/fragment生命周期仓库
 */
public class MyLifeCircleRepository<T> {

    private LinkedHashMap<Object, T> elements;

    public MyLifeCircleRepository() {
        elements = new LinkedHashMap<>(30, 0.8f, false);
    }

    public MyLifeCircleRepository<T> add(Object key, T callback) {
        elements.put(key, callback);
        return this;
    }

    public MyLifeCircleRepository<T> remove(Object key) {
        elements.remove(key);
        return this;
    }

    public void walk(Function<T> function) {
        for (Map.Entry<Object, T> e : elements.entrySet()) {
            function.handle(e.getValue());
        }
    }

    public interface Function<T> {
        void handle(T ele);
    }
}
