// Stand-in for the Weibo SDK's WebpageObject share object.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
