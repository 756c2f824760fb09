/*
 * Keys for the string options that WebViewWrapper stores in its options map; only some of them
 * change its behaviour.
 */
package com.selnelio.ui.custom.webview;

public enum WebViewOption {
    /**
     * 用户代理
     */
    UserAgent,
    /**
     * 用户代理扩充
     */
    UserAgentAppend,
    /**
     * 是否允许执行JavaScript
     */
    JavaScript,
    /**
     * Debug
     */
    Debug,
    /**
     * 自动播放
     */
    AutoPlay,
    /**
     * 缓存目录
     */
    CacheDir
}
