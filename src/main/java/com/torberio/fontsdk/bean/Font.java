package com.torberio.fontsdk.bean;

import android.graphics.Typeface;

import com.torberio.fontsdk.callback.FontTypefaceCallBack;

import java.io.File;

/**
 * One font: its name, where the server offers it and, once downloaded, where it is saved.
 */
public class Font {
    private final String fontId;
    private final String fontName;
    private final String fontUrl;
    private String fontLocalPath;
    private FontStatus fontState;

    public Font(String fontId, String fontName, String fontUrl, String fontLocalPath, FontStatus fontState) {
        this.fontId = fontId;
        this.fontName = fontName;
        this.fontUrl = fontUrl;
        this.fontLocalPath = fontLocalPath;
        this.fontState = fontState;
    }

    public String getFontId() {
        return fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public String getFontLocalPath() {
        return fontLocalPath;
    }

    public void setFontLocalPath(String fontLocalPath) {
        this.fontLocalPath = fontLocalPath;
    }

    public FontStatus getFontState() {
        return fontState;
    }

    public void setFontState(FontStatus fontState) {
        this.fontState = fontState;
    }

    /**
     * Loads the saved file as a Typeface. A font not saved yet, or a file that does not load,
     * goes to onFailure.
     */
    public void getTypeface(FontTypefaceCallBack callBack) {
        if (fontLocalPath == null || !new File(fontLocalPath).isFile()) {
            callBack.onFailure(new FailureInfo(-1, "font file not found: " + fontName));
            return;
        }
        Typeface typeface;
        try {
            typeface = Typeface.createFromFile(fontLocalPath);
        } catch (RuntimeException e) {
            callBack.onFailure(new FailureInfo(-2, "font file not loadable: " + e.getMessage()));
            return;
        }
        callBack.onSuccess(fontLocalPath, typeface);
    }
}
