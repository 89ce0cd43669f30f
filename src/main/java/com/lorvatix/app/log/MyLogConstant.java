package com.lorvatix.app.log;

/**
 * 记录本地日志的文件大小限制
 */
public class MyLogConstant {
    // 500 * 1024 = 500 kb
    public static final int MAX_BYTES = 500 * 1024;
}
