// Stand-in for the Weibo SDK's VideoSourceObject share object.
package com.sina.weibo.sdk.api;

import android.net.Uri;

public class VideoSourceObject extends BaseMediaObject {
    public Uri coverPath;
    public Uri videoPath;
}
