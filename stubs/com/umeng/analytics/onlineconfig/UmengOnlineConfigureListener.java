/*
 * Stand-in for the UMeng analytics SDK's listener type (see MobclickAgent in this folder).
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
