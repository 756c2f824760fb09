// Stand-in for the Umeng push phone-maker channel (huawei): the maker's push service is not here, so registering does nothing.
package org.android.agoo.huawei;

public class HuaWeiRegister {
    public static void register(android.app.Application app) {
    }
}
