/*
 * Holds the int id of xml resource provider_paths, type byte 0x12.
 */
package com.selnelio.dao;

public final class R$xml {
    public static final int provider_paths = 0x7f120001;    //  com.selnelio.dao:xml/provider_paths
}
