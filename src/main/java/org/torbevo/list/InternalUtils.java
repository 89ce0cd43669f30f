package org.torbevo.list;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

/**
 * 列表库内部用的工具方法。通用的在 Lang 里，这里只多出 lastElement 和 combineIgnoreType。
 */
public final class InternalUtils extends Lang {

    private InternalUtils() {}

    /**
     * 空列表（或 null）返回 null
     */
    public static <T> T lastElement(List<T> list) {
        if (list == null || list.isEmpty()) return null;
        return list.get(list.size() - 1);
    }

    /**
     * 返回一个新列表：a 的各项后面接上 b 的各项（a、b 都可以是 null，类型不限）
     */
    public static List<Object> combineIgnoreType(List<?> a, List<?> b) {
        List<Object> result = new ArrayList<>();
        if (a != null) {
            result.addAll(a);
        }
        if (b != null) {
            result.addAll(b);
        }
        return result;
    }
}
