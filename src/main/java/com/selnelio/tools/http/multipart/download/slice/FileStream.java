/*
 * Serializable type with only a fixed serialVersionUID and no instance state.
 */
package com.selnelio.tools.http.multipart.download.slice;

import java.io.Serializable;

public final class FileStream implements Serializable {
    public static final long serialVersionUID = -6119010347496759027L;
}
