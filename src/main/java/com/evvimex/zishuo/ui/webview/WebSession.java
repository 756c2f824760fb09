/*
 * Holds the state of one web view session: five share parameters, a stack of WebPage entries for
 * back navigation, a backable flag and navigation options. Pages are pushed with put and read or
 * removed with getTop and pop, which return null on an empty stack instead of throwing. setConfig
 * copies only the share fields from another session and leaves the stack, backable and navOpts
 * untouched.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Stack;

import unnamed.StringHelper;
import unnamed.WebPage;

public final class WebSession implements Serializable {

    /**
     * Fixed value, so serialized sessions stay readable as long as the field layout stays
     * compatible.
     */
    public static final long serialVersionUID = -8398897473291641436L;

    public String shareTitle = "";
    public String shareText = "";
    public String shareUrl = "";
    public String shareImageUrl = "";
    /**
     * The four-argument constructor never sets this, so sessions built with it keep 1.
     */
    public int shareMoreButton = 1;
    /**
     * java.util.Stack is last-in first-out: the most recent page given to put is the one getTop
     * and pop return.
     */
    public final Stack<WebPage> pageStack = new Stack<>();
    public boolean backable = true;
    public NavOpts navOpts;

    public WebSession() {
    }

    public NavOpts getNavOpts() {
        return navOpts;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public int getShareMoreButton() {
        return shareMoreButton;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public WebPage getTop() {
        // Checks hasPage first because Stack.peek throws EmptyStackException on an empty stack.
        return !hasPage() ? null : pageStack.peek();
    }

    public boolean hasPage() {
        return !pageStack.isEmpty();
    }

    public boolean isBackable() {
        return backable;
    }

    public WebPage pop() {
        // Same empty check as getTop, so an empty stack yields null rather than
        // EmptyStackException.
        return !hasPage() ? null : pageStack.pop();
    }

    public void put(WebPage page) {
        pageStack.push(page);
    }

    public void setBackable(boolean backable) {
        this.backable = backable;
    }

    /**
     * s must be non-null; its share fields replace this session's as they are, nulls included.
     */
    public void setConfig(@NonNull WebSession s) {
        this.shareTitle = s.shareTitle;
        this.shareText = s.shareText;
        this.shareUrl = s.shareUrl;
        this.shareImageUrl = s.shareImageUrl;
        this.shareMoreButton = s.shareMoreButton;
    }

    public void setNavOpts(NavOpts navOpts) {
        this.navOpts = navOpts;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareMoreButton(int shareMoreButton) {
        this.shareMoreButton = shareMoreButton;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        // Only the share fields appear in the text; the page stack, backable and navOpts are left
        // out.
        final StringBuilder sb = StringHelper.newBuilder("WebSession{shareTitle='");
        StringHelper.appendStringCharString(sb, shareTitle, '\'', ", shareText='");
        StringHelper.appendStringCharString(sb, shareText, '\'', ", shareUrl='");
        StringHelper.appendStringCharString(sb, shareUrl, '\'', ", shareImageUrl='");
        StringHelper.appendStringCharString(sb, shareImageUrl, '\'', ", shareMoreButton=");
        return StringHelper.appendIntChar(sb, shareMoreButton, '}');
    }

    /**
     * Null arguments are stored as given and replace the empty-string defaults.
     */
    public WebSession(String title, String text, String url, String imageUrl) {
        this.shareTitle = title;
        this.shareText = text;
        this.shareUrl = url;
        this.shareImageUrl = imageUrl;
    }
}
