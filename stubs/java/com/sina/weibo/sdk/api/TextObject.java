// Stand-in for the Weibo SDK's TextObject share object.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
}
