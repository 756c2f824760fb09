/*
 * String constants for permission levels, where IDENTIFY holds "IDENTIFIED". The DESC marker has
 * SOURCE retention, so it is discarded at compile time.
 */
package com.evvimex.zishuo.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface Permission {
    String PUBLIC = "PUBLIC";
    String GUEST = "GUEST";
    String USER = "USER";
    String SIGN = "SIGN";
    String IDENTIFY = "IDENTIFIED";
    String VIP = "VIP";

    @Retention(RetentionPolicy.SOURCE)
    @interface DESC {
    }
}
