/*
 * Contract for a component's argument store: string keys map to Serializable values that can be
 * set or put from a Bundle or a map, read with a default or a type check, removed, listed and
 * copied with cloneArguments. ArgumentCopy implements it over a Bundle.
 */
package com.selnelio.ui.base;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * 组件参数序列化接口
 */

public interface ComponentArglize {
    interface ArgumentListener {
        void onArgumentChanged(String key, Serializable newValue);
    }

    /**
     * 复制一份参数
     */
    ComponentArglize cloneArguments();
    Set<String> keySet();

    void setArguments(Bundle bundle);
    void setArguments(Map<String, Serializable> map);
    void putArguments(Bundle bundle);
    void putArguments(Map<String, Serializable> map);

    /**
     * 注册详细的参数变动监听
     */
    void registerArgsListener(String key, ArgumentListener listener);

    Serializable putArgument(String key, Serializable value);

    <T extends Serializable>
    T getArgument(String key, Class<T> classType, T defaultVal);

    <T extends Serializable>
    T getArgument(String key, T defaultVal);

    <T extends Serializable>
    T getArgument(String key);

    <T extends Serializable>
    T removeArgument(String key);
}
