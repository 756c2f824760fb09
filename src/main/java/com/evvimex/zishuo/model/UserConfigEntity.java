/*
 * Holds one user setting, individuation, which defaults to 1.
 */
package com.evvimex.zishuo.model;

public class UserConfigEntity extends ModelBase<UserConfigEntity> implements Cloneable {
    public static final long serialVersionUID = 20342342336833L;
    public int individuation = 1;
}
