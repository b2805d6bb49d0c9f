/*
 * Stand-in for the UMeng analytics SDK's MobclickAgent, whose online-parameter calls no served
 * version has. The online params are kept in the app's SharedPreferences; an update reads a JSON
 * object of string params from the URL in the system property umeng.online.config.url (a file: URL
 * or a server on this machine) in place of the request to the UMeng service.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class MobclickAgent {
    private static final String URL_PROPERTY = "umeng.online.config.url";
    private static final String PREFS_NAME = "umeng_online_config";
    private static UmengOnlineConfigureListener sListener;

    /** The param's value as last received, "" when absent. */
    public static String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Replaces the kept params with the set at the URL and hands it to the listener registered at
     * delivery time, on the main looper. Without a URL, or with an answer that can't be read,
     * nothing changes.
     */
    public static void updateOnlineConfig(Context context) {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null) {
            return;
        }
        final JSONObject params;
        try (InputStream in = new URL(url).openStream()) {
            params = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, params.optString(key));
        }
        editor.commit();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onDataReceived(params);
                }
            }
        });
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        sListener = listener;
    }

    /** The SDK sends its recorded events here; this stand-in records none. */
    public static void flush(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
