/*
 * Reloads UMengUtil's settings each time MobclickAgent delivers an online params update, keeping
 * the Context it was built with for that reload.
 */
package com.prirolin.op.util;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

/**
 * Applies the online params to UMengUtil's settings when an update arrives.
 */
public class UpdateConfigListener implements UmengOnlineConfigureListener {
    private final Context mContext;

    public UpdateConfigListener(Context context) {
        mContext = context;
    }

    /**
     * The delivered data is not read; only the stored context is passed on to
     * UMengUtil.loadConfig.
     */
    @Override
    public void onDataReceived(JSONObject data) {
        // MobclickAgent holds the new params by now; no new update is requested, as that would
        // call back here again.
        UMengUtil.loadConfig(mContext);
    }
}
