// Stand-in for the Umeng push phone-maker channel (vivo): the maker's push service is not here, so registering does nothing.
package org.android.agoo.vivo;

public class VivoRegister {
    public static void register(android.content.Context context) {
    }
}
