/*
 * Mutable serializable holder of two public longs, offset and lenth.
 */
package com.selnelio.tools.http.multipart.download.slice;

import java.io.Serializable;

public final class FileSlice implements Serializable {
    public long offset;
    public long lenth;
}
