/*
 * Checks mainland mobile numbers against a precompiled pattern, after trimming the input so that
 * surrounding spaces still match.
 */
package org.torbevo.core;

import java.util.regex.Pattern;

/**
 * 字符串校验。
 */
public final class Strings {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private Strings() {
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }
}
