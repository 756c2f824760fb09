/*
 * Cache lifetimes in milliseconds, e.g. OneDay is 24*60*60*1000 = 86,400,000; Custom and Must hold
 * -1, which marks the interval as ignored.
 */
package com.selnelio.tools.http.client.internal;

public enum CacheStrategy {
    /**
     * 不缓存
     */
    Disable(0),
    /**
     * 5秒内有效
     */
    JustNow(5 * 1000),
    /**
     * 1天内有效
     */
    OneDay(24 * 60 * 60 * 1000),
    /**
     * 永远有效
     */
    AllTheTime(Integer.MAX_VALUE),
    /**
     * 自定义间隔时间
     */
    Custom(-1),
    /**
     * 强制执行
     */
    Must(-1);

    /**
     * 间隔时间, -1表示忽略该参数
     */
    public int defaultExpiredInMs;

    CacheStrategy(int defaultExpiredInMs) {
        this.defaultExpiredInMs = defaultExpiredInMs;
    }
}
