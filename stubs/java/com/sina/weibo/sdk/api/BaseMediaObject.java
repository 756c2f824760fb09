// Stand-in for the Weibo SDK's share media object.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String title;
    public String description;
    public byte[] thumbData;
}
