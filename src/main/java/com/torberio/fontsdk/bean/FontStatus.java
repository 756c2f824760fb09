package com.torberio.fontsdk.bean;

/**
 * Where a font stands: only listed by the server, being downloaded, or saved on the device.
 */
public enum FontStatus {
    CLOUD,
    PROCESS,
    LOCAL
}
