package com.selnelio.tools;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and compareTo
 * results.
 */
public enum NetworkState {


    NONE,

    UNAVAILABLE,    // 没网络

    WIFI,           // WIFI 网络

    ISP,            // 移动网络

    TERRIBLE
}
