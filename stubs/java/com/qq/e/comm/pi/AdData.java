// Stand-in for the GDT (Tencent ads) SDK's AdData (the data bound to an express ad view).
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    String getProperty(String key);
}
