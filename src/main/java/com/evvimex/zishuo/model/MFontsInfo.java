package com.evvimex.zishuo.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体信息
 * 存放到 本地文件中
 */
public class MFontsInfo implements Serializable{
    public static final long serialVersionUID = 8406661456632579801L;
    public Map<String,String> fontsInfoMap=new HashMap<>();

    public static final String FILE_NAME_FONTS_INFO="file_name_fonts_info";

    public transient Uri downFontUri;
}
