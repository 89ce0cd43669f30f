package com.ixrador.app.util;

public class MainConfig {

    /**
     * Milliseconds; 150 * 60 * 1000 is 9,000,000 ms, 150 minutes.
     */
    public static long ORDER_SHOW_INTERVAL = 30 * 1000;//师傅 Marker 显示间隔
    public static long ORDER_LOOP_INTERVAL = 10 * 1000;//轮询时间
    public static long ORDER_ALIVE_TIME = 150 * 60 * 1000;//查找师傅获取时间
    
}
