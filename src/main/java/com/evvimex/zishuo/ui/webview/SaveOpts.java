package com.evvimex.zishuo.ui.webview;

/**
 * The file to save, parsed from invokeSaveFile's JSON.
 */
public final class SaveOpts {
    public String file;

    public String getFile() {
        return file;
    }
}
