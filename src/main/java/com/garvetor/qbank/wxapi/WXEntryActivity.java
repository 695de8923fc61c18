/*
 * Inherits everything from BaseShareActivity; WeChat's SDK expects this wxapi package and class
 * name.
 */
package com.garvetor.qbank.wxapi;

import com.garvetor.socialshare.activity.BaseShareActivity;

public class WXEntryActivity extends BaseShareActivity {
}
