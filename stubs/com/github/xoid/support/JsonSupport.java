// Stand-in for the maker's support library com.github.xoid.support (JsonSupport).
package com.github.xoid.support;

import java.util.List;

public interface JsonSupport {
    String toJson(Object o);

    <T> List<T> parseList(String json, Class<T> clazz);

    <T> T parse(String json, Class<T> clazz);
}
