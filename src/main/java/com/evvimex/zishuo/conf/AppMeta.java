/*
 * Collects app-wide metadata once into static fields so any code can read it through the getters.
 * init must run first with the Application; until then every field holds its default of null,
 * false or 0. Channel, debug flag and version come from helper kits, while build type and build
 * version come from a bundled asset.
 */
package com.evvimex.zishuo.conf;

import android.app.Application;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.content.AssetsLoader;
import com.selnelio.tools.file.FileKits;

import java.io.InputStream;

import third.common.ThirdHelper;

/**
 * Desc: 应用内元信息
 * <p>
 */

public class AppMeta {

    public static String channel;
    private static boolean debugMode;
    private static int versionCode;
    public static String versionName;
    public static String buildVersion;
    private static String buildType;

    public static void init(Application app) {
        AppMeta.channel       = ThirdHelper.getChannel();
        AppMeta.debugMode     = SystemKits.isDebug();
        // The version code arrives as a string and is parsed, so it must be a plain decimal
        // integer such as "42".
        AppMeta.versionCode   = Integer.parseInt(SystemKits.getVersionCode(app));
        AppMeta.versionName   = SystemKits.getVersionName(app);
        // 构建信息：第一行为构建类型，第二行为构建版本
        InputStream stream = AssetsLoader.getStream(app, "b.v");
        // When the asset is absent, build type and build version stay null.
        if (null != stream) {
            String str = FileKits.parseString(stream);
            // The asset text needs at least two lines; for "release\n105" buildType becomes
            // "release" and buildVersion "105", and any further lines are ignored.
            String[] lines = str.split("\n");
            AppMeta.buildType = lines[0];
            AppMeta.buildVersion = lines[1];
        }
    }

    /**
     * 当前渠道名称
     */
    public static String getChannel() {
        return channel;
    }

    /**
     * 是否是调试模式
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 应用当前内部版本号
     */
    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * 应用当前外部版本名
     */
    public static String getVersionName() {
        return versionName;
    }

    public static String getBuildVersion() {
        return buildVersion;
    }

    public static String getBuildType() {
        return buildType;
    }
}
