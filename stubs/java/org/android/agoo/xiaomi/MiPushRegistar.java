// Stand-in for the Umeng push phone-maker channel (xiaomi): the maker's push service is not here, so registering does nothing.
package org.android.agoo.xiaomi;

public class MiPushRegistar {
    public static void register(android.content.Context context, String appId, String appKey) {
    }
}
