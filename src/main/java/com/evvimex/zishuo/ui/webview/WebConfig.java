/*
 * Holds share settings as a serializable value: title, text, link, image URL and a more-button
 * flag. Both constructors set the flag to 1, the strings default to empty, and setConfig copies
 * all five fields from another instance.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.NonNull;

import java.io.Serializable;

import unnamed.StringHelper;

public final class WebConfig implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after the class changes in compatible ways;
     * getSerialVersionUID returns the same value.
     */
    public static final long serialVersionUID = -8398897473291641436L;
    public String shareTitle = "";
    public String shareText = "";
    public String shareUrl = "";
    public String shareImageUrl = "";
    public int shareMoreButton;

    /**
     * The field initializers already give empty strings, so only the flag needs setting here.
     */
    public WebConfig() {
        this.shareMoreButton = 1;
    }

    public String getShareImageUrl() {
        return this.shareImageUrl;
    }

    public int getShareMoreButton() {
        return this.shareMoreButton;
    }

    public String getShareText() {
        return this.shareText;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    /**
     * Copies the fields one by one into this instance; a null config throws NullPointerException
     * at the first read.
     */
    public void setConfig(@NonNull WebConfig config) {
        this.shareTitle = config.shareTitle;
        this.shareText = config.shareText;
        this.shareUrl = config.shareUrl;
        this.shareImageUrl = config.shareImageUrl;
        this.shareMoreButton = config.shareMoreButton;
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
        // With title A, the other strings empty and the flag at 1, the result reads
        // WebConfig{shareTitle='A', shareText='', shareUrl='', shareImageUrl='',
        // shareMoreButton=1}.
        StringBuilder builder = StringHelper.newBuilder("WebConfig{shareTitle='");
        StringHelper.appendStringCharString(builder, this.shareTitle, '\'', ", shareText='");
        StringHelper.appendStringCharString(builder, this.shareText, '\'', ", shareUrl='");
        StringHelper.appendStringCharString(builder, this.shareUrl, '\'', ", shareImageUrl='");
        StringHelper.appendStringCharString(builder, this.shareImageUrl, '\'', ", shareMoreButton=");
        return StringHelper.appendIntChar(builder, this.shareMoreButton, '}');
    }

    /**
     * Null arguments are stored as given, replacing the empty defaults; the flag still starts at
     * 1.
     */
    public WebConfig(String shareTitle, String shareText, String shareUrl, String shareImageUrl) {
        this.shareMoreButton = 1;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
    }

    public static long getSerialVersionUID() {
        return -8398897473291641436L;
    }
}
