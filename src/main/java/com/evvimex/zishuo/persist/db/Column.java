package com.evvimex.zishuo.persist.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One column of a Table: its name, its SQL type keyword and an optional raw default value.
 */
public final class Column {

    private final String name;
    private final TypeName type;
    private final String defValue;

    public Column(@NonNull String name, @NonNull TypeName type, @Nullable String defValue) {
        this.name = name;
        this.type = type;
        this.defValue = defValue;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type.getName();
    }

    public String getDefValue() {
        return defValue;
    }
}
