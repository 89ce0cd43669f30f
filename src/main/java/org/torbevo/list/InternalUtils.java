package org.torbevo.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.torbevo.core.Lang;

/**
 * 列表库内部用的工具方法。与 Lang 重复的几个直接交给 Lang，这里只多出 lastElement 和 combineIgnoreType。
 */
public final class InternalUtils {

    private InternalUtils() {}

    public static int count(Collection<?> c) {
        return Lang.count(c);
    }

    public static boolean isEmpty(Collection<?> c) {
        return Lang.isEmpty(c);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return Lang.isNotEmpty(c);
    }

    public static int dip2px(float dp) {
        return Lang.dip2px(dp);
    }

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
