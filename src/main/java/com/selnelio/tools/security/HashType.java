package com.selnelio.tools.security;

/**
 * Digest algorithms by their java.security names.
 */
public enum HashType {
    MD5("MD5"),
    SHA1("SHA-1"),
    SHA256("SHA-256");

    public final String algorithm;

    HashType(String algorithm) {
        this.algorithm = algorithm;
    }
}
