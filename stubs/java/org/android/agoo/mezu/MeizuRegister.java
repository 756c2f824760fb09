// Stand-in for the Umeng push phone-maker channel (mezu): the maker's push service is not here, so registering does nothing.
package org.android.agoo.mezu;

public class MeizuRegister {
    public static void register(android.content.Context context, String appId, String appKey) {
    }
}
