// Stand-in for the maker's support library com.github.xoid.support (EventBusSupport).
package com.github.xoid.support;

public interface EventBusSupport {
    void post(String eventType, Object data);
}
