// Stand-in for the Umeng push phone-maker channel (oppo): the maker's push service is not here, so registering does nothing.
package org.android.agoo.oppo;

public class OppoRegister {
    public static void register(android.content.Context context, String appKey, String appSecret) {
    }
}
