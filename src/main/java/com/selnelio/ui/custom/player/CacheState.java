package com.selnelio.ui.custom.player;

/**
 * States of caching a played source.
 */
public enum CacheState {
    CACHE_START,
    CACHE_LOADING,
    CACHE_END,
    CACHE_ERROR
}
