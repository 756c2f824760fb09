/*
 * Maps each column type constant to the lowercase type keyword that getName returns.
 */
package com.evvimex.zishuo.persist.db;

/**
 * 类型
 */
public enum TypeName {
    Integer("int"),
    Long("long"),
    Varchar("varchar"),
    Text("text");

    public String type;

    TypeName(String type) {
        this.type = type;
    }

    public String getName() {
        return type;
    }
}
