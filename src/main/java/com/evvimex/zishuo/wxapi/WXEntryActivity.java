/*
 * Adds nothing to its parent class, so every behavior it has is inherited.
 */
package com.evvimex.zishuo.wxapi;

import third.social.WechatCallbackActivity;

public class WXEntryActivity extends WechatCallbackActivity {
}
