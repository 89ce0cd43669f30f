/*
 * One shared registry maps each target object to a callback. notifyChange passes the agent open
 * and agent flags to every registered callback.
 */
package com.ixrador.app.union;

import java.util.HashMap;
import java.util.Map;

public class UnionCenter {
    public interface Callback{
        void onAgentStatusChange(boolean isOpen, boolean isAgent);
    }

    private static final UnionCenter INSTANCE = new UnionCenter();
    private final Map<Object, Callback> listeners = new HashMap<>();
    private UnionCenter(){
    }

    public static UnionCenter getDefault(){
        return INSTANCE;
    }

    public void register(Object target, Callback callback){
        // The target is the map key, so registering the same target again replaces its earlier
        // callback. It stays held until unregister is called.
        listeners.put(target, callback);
    }

    public void unregister(Object target){
        listeners.remove(target);
    }

    public void notifyChange(boolean isOpen, boolean isAgent){
        for(Object target : listeners.keySet()){
            Callback listener = listeners.get(target);
            listener.onAgentStatusChange(isOpen, isAgent);
        }
    }
}
