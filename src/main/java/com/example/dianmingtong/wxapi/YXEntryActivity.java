/*
 * Receives Yixin share callbacks through the Umeng social SDK's callback activity, adding nothing.
 */
package com.example.dianmingtong.wxapi;

import com.umeng.socialize.yixin.controller.activity.YXCallbackActivity;

public class YXEntryActivity extends YXCallbackActivity{

}
