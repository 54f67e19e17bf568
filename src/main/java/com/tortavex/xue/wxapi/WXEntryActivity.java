/*
 * Adds no members, so all behaviour comes from its superclass.
 */
package com.tortavex.xue.wxapi;

import com.umeng.socialize.weixin.b.a;

public class WXEntryActivity extends a{

}
