/*
 * Holds one swappable object; the field is volatile, so other threads' unbox calls see each reset.
 */
package com.selnelio.tools.data;

/**
 * 持有一个可替换的对象
 */
public class ObjectBox<T> {

    private volatile T object;

    public ObjectBox(T object) {
        this.object = object;
    }

    public T unbox() {
        return object;
    }

    public void reset(T object) {
        this.object = object;
    }
}
