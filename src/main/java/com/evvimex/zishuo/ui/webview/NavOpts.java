package com.evvimex.zishuo.ui.webview;

import java.io.Serializable;

/**
 * The page's custom title-bar button, parsed from invokeShowNavCustomButton's JSON.
 */
public final class NavOpts implements Serializable {
    public String imageName;
    public String title;

    public String getImageName() {
        return imageName;
    }

    public String getTitle() {
        return title;
    }
}
