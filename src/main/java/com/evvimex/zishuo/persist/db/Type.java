/*
 * Holds a TypeName and a size, with no accessors for either.
 */
package com.evvimex.zishuo.persist.db;

import android.support.annotation.NonNull;

public final class Type {

    private TypeName name;
    private int size;

    public Type(@NonNull TypeName name, int size) {
        this.name = name;
        this.size = size;
    }
}
