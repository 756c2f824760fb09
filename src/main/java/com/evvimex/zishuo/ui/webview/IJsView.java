/*
 * Display actions a web page can trigger: sharing, status bar theme, motion interception and top
 * bar visibility, the last two with visibility overloads.
 */
package com.evvimex.zishuo.ui.webview;

interface IJsView {

    void invokeShowShareView(String imageData);

    void invokeShowShareView();

    void shareCallback(String platform);

    void invokeStatusTheme(String themeStyle);

    void invokeInterpectMotionEvent();

    void invokeInterpectMotionEvent(int visibility);

    void invokeTopNavigationBar();

    void invokeTopNavigationBar(int visibility);

    void invokeShowNavCustomButton(String data);
}
