// Stand-in for the Umeng common SDK's UMLogUtils: makeUrl returns the url as given.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}
