// Stand-in for the Weibo SDK's ImageObject share object.
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {
    public String imagePath;
}
