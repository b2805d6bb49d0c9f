/*
 * Copies online parameters held by MobclickAgent into public static fields that other code reads
 * as ad, share and event-count settings. refreshConfig can parse the current values at once with
 * loadConfig, then flushes, asks for an update and registers an UpdateConfigListener built from
 * the same context. loadConfig calls one parser per parameter key, and each parser writes its own
 * set of fields. Most parsers keep a field's current value when its entry is empty or not a
 * number; only the popup map is rebuilt from scratch on each load.
 */
package com.prirolin.op.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Being abstract and having only static members, the class is never instantiated directly and acts
 * as shared global state.
 */
public abstract class UMengUtil {
    private static final String TAG = "UMengUtil";
    // 控制是否展示广告 true 展示  false不展示
    public static boolean sIsAdmobBannerShow = false;
    // admob banner
    public static String sAdmobBannerUnitID= "";
    // admob 控制banner出现的间隔次数
    public static int sAdmobBanner = 0;
    // admob
    public static String sAdmobInterstialUnitID = "";
    public static String sAdmobNativeUnitID = "";
    public static int sAdmobNative = 0;
    // unty3d
    public static String sUnity3dVideoUnitId = "";
    // Vungle
    public static String sVungleVideoUnitId = "";

    // facebook 控制banner广告的参数，sIsFacebookBannerShow可在运营后台动态更改
    public static String sFacebookBannerUnitID = "";
    public static boolean sIsFacebookBannerShow = false;
    public static int sFacebookBanner = 0;
    public static String sFacebookInterstialUnitID = "";

    public static String sFacebookNativeUnitID = "";
    public static int sFacebookNative = 0;

    public static String facebookdTestDeviceId = "";

    public static int sFirstBanner = 0;

    // chartboost
    public static String sChartboostAppID = "";
    public static String sChartboostAppSignature = "";

    public static int sVungleUseNum = 0;

    // TapJoy
    public static String sTapjoyAppId = "";
    public static String sTapjoySecretKey = "";

    // Share Title
    public static String sShareTitle = "%s - Best game to Play!";
    public static String sShareText = "Can you beat me on this game?Find  \"%s\" on Google play! %u";

    // node
    public static int NODE_WIN = 3;
    public static int NODE_FAILE = 3;
    public static int NODE_PAUSE = 3;
    public static int NODE_LAUNCH = 0;
    public static int NODE_OPEN = 1;
    /**
     * With initialize true, the fields show the values already cached before the update request
     * goes out; with false, they change only once the listener reacts.
     */
    public static void refreshConfig(Context context, boolean initialize){
        if (initialize){
            loadConfig(context);
        }
        MobclickAgent.flush(context);
        MobclickAgent.updateOnlineConfig(context);
        MobclickAgent.setOnlineConfigureListener(new UpdateConfigListener(context));

    }

    /**
     * Parses the online params that MobclickAgent holds now into the static fields; the
     * UpdateConfigListener runs it again when an update arrives.
     */
    static void loadConfig(Context context){
        // No two parsers write the same field, so the order here does not change the result.
        parseNodeConfig(context);
        loadBannerConfig(context);
        parsePopupConfig(context);
        loadAdUnitIds(context);
        loadShareConfig(context);
        loadNativeConfig(context);
        loadNativeIdConfig(context);
        loadFirstBannerConfig(context);
    }



    /**
     * Each entry is split on '=', so "win=5" sets NODE_WIN to 5. An entry with no '=' throws
     * ArrayIndexOutOfBoundsException, and a value like " 5" throws NumberFormatException; both are
     * caught and the default stays. Keys are not trimmed, so " win=5" matches nothing.
     */
    static void parseNodeConfig(Context context){
        String config = MobclickAgent.getConfigParams(context, "node");
        if (config.trim().equals("")) {
            return;
        }
        String[] array = ConfigParser
                .split(config);
        for (int i = 0; i < array.length; i++) {
            if (array[i].trim().equals("")) {
                continue;
            }
            String key = array[i].split("=")[0];
            try{
                int node = Integer.parseInt(array[i].split("=")[1]);
                if (key.equals("win")){
                    NODE_WIN = node;
                }else if (key.equals("faile")) {
                    NODE_FAILE = node;
                }else if (key.equals("pause")) {
                    NODE_PAUSE = node;
                }else if (key.equals("launch")){
                    NODE_LAUNCH = node;
                }else if(key.equals("fail")){
                    NODE_FAILE = node;
                }else if(key.equals("open")){
                    NODE_OPEN = node;
                }
            }catch (NumberFormatException | ArrayIndexOutOfBoundsException e){
                // default node
                continue;
            }
        }
    }


    /**
     * Holds String keys mapped to Integer values. It is null until the first parsePopupConfig
     * call, which getPopupValue checks for.
     */
    public static Map sPopupMap;
    static void parsePopupConfig(Context context) {
        // The map is replaced before the empty check, so an empty "popup" parameter clears every
        // entry left from the last load.
        sPopupMap = new HashMap();
        String config = MobclickAgent.getConfigParams(context, "popup");
        if (config.trim().equals("")) {
            return;
        }
        String[] array = ConfigParser
                .split(config);
        for (int i = 0; i < array.length; i++) {
            if (array[i].trim().equals("")) {
                continue;
            }
            String key = array[i].split("=")[0];
            try{
                int popup = Integer.parseInt(array[i].split("=")[1]);
                sPopupMap.put(key, popup);

            }catch (NumberFormatException | ArrayIndexOutOfBoundsException e){
                // Unlike node config, a non-numeric or missing value is stored as 0 instead of keeping the
                // previous value; for example "a=2;b=x" gives a→2 and b→0 if ConfigParser splits
                // on ';'.
                sPopupMap.put(key, 0);
            }
        }
    }


    /**
     * Reads the sub-entries of the "myid" parameter and splits each on a literal '*', which must
     * be escaped because split takes a regex. A pair is used only when there are at least two
     * parts, and extra parts are ignored. For example, "a*" splits to just ["a"] because
     * String.split drops trailing empty strings, so those fields stay unchanged.
     */
    static void loadAdUnitIds(Context context){
        String myId = MobclickAgent.getConfigParams(context, "myid");
        String admobIds = ConfigParser.getString("admob", myId);
        if (!"".equals(admobIds)){
            String[] admobIdsArray = admobIds.split("\\*");
            if (admobIdsArray.length >= 2){
                sAdmobBannerUnitID = admobIdsArray[0].trim();
                sAdmobBannerUnitID = "YOUR_ADMOB_BANNER_UNIT_ID";
                sAdmobInterstialUnitID = admobIdsArray[1].trim();
                sAdmobInterstialUnitID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
            }
        }
        String cb = ConfigParser.getString("cb", myId);
        if (!"".equals(cb)){
            String[] cbArray = cb.split("\\*");
            if (cbArray.length >= 2){
                sChartboostAppID = cbArray[0].trim();
                sChartboostAppID = "YOUR_CHARTBOOST_APP_ID";
                sChartboostAppSignature = cbArray[1].trim();
                sChartboostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
            }
        }
        String video = ConfigParser.getString("video", myId);
        if (!"".equals(video)){
            String[] vArray = video.split("\\*");
            if (vArray.length >= 2){
                sUnity3dVideoUnitId = vArray[0].trim();
                sUnity3dVideoUnitId = "YOUR_UNITY_GAME_ID";
                sVungleVideoUnitId = vArray[1].trim();
                sVungleVideoUnitId = "YOUR_VUNGLE_APP_ID";
            }
        }

        String tapjoy = ConfigParser.getString("tapjoy", myId);
        if (!"".equals(tapjoy)){
            String[] cbArray = tapjoy.split("\\*");
            if (cbArray.length >= 2){
                sTapjoyAppId = cbArray[0].trim();
                sTapjoyAppId = "YOUR_TAPJOY_APP_ID";
                sTapjoySecretKey = cbArray[1].trim();
                sTapjoySecretKey = "YOUR_TAPJOY_SECRET_KEY";
            }
        }

        String fb = ConfigParser.getString("fb", myId);
        if (!"".equals(fb)){
            String[] fArray = fb.split("\\*");
            if (fArray.length >= 2){
                sFacebookBannerUnitID = fArray[0].trim();
                sFacebookBannerUnitID = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
                sFacebookInterstialUnitID = fArray[1].trim();
                sFacebookInterstialUnitID = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
            }
        }
    }


    /**
     * 根据配置去控制广告展示
     */
    static void loadBannerConfig(Context context) {
        // A positive count such as "3" turns the banner on and stores 3. Zero, a negative number
        // or text that is not a number sets the flag false but leaves sAdmobBanner at its old
        // value. An empty entry changes neither field.
        String banner = MobclickAgent.getConfigParams(context, "banner");
        String admob = ConfigParser.getString("admob", banner);
        if (!admob.equals("")) {
            int times = 0;
            try {
                times = Integer.valueOf(admob).intValue();
            } catch (NumberFormatException e) {
            }
            if (times > 0){
                sIsAdmobBannerShow = true;
                sAdmobBanner = times;
            }else {
                sIsAdmobBannerShow = false;
            }
        }

            // The "fb" entry follows the same rules as the "admob" entry above, writing the
            // Facebook banner flag and count.
            String fb = ConfigParser.getString("fb", banner);
            if (!fb.equals("")) {
                int fTimes = 0;
                try {
                    fTimes = Integer.valueOf(fb).intValue();
                } catch (NumberFormatException e) {
                }
                if (fTimes > 0){
                    sIsFacebookBannerShow = true;
                    sFacebookBanner = fTimes;
                }else {
                    sIsFacebookBannerShow = false;
                }
            }
    }

    /**
     * Unlike the banner counts, these values have no flag and no sign check, so 0 or a negative
     * number is stored as given. Text that is not a number keeps the earlier value.
     */
    static void loadNativeConfig(Context context) {
        String nativeConfig = MobclickAgent.getConfigParams(context, "native");
        String admobNative = ConfigParser.getString("admob", nativeConfig);
        if (!admobNative.equals("")) {
            try {
                sAdmobNative = Integer.valueOf(admobNative).intValue();
            } catch (NumberFormatException e) {
            }
        }
        String fbNative = ConfigParser.getString("fb", nativeConfig);
        if (!fbNative.equals("")){
            try{
                sFacebookNative = Integer.valueOf(fbNative).intValue();
            }catch (NumberFormatException e){
            }
        }
    }

    /**
     * Returns 0 when parsing has not run yet or the key is missing. Otherwise it unboxes the
     * Integer that parsePopupConfig stored, so an entry like "b=x" also yields 0.
     */
    public static int getPopupValue(String key){
        if (sPopupMap == null || sPopupMap.get(key) == null){
            return 0;
        }
        return (Integer) sPopupMap.get(key);
    }


    /**
     * Both native unit ID fields get fixed values on every load, whatever the "nativeid" parameter
     * holds.
     */
    private static void loadNativeIdConfig(Context context) {
        String config = MobclickAgent.getConfigParams(context, "nativeid");
        ConfigParser.getString("admob", config);
        sAdmobNativeUnitID = "YOUR_NATIVE_UNIT_ID";

        ConfigParser.getString("fb", config);
        sFacebookNativeUnitID = "YOUR_NATIVE_UNIT_ID";
    }


    /**
     * Reads the "banner" entry of the "first" parameter into sFirstBanner. Text that is not a
     * number keeps the earlier value, so the default stays 0.
     */
    static void loadFirstBannerConfig(Context context) {
        String v = MobclickAgent.getConfigParams(context, "first");
        String delayTime = ConfigParser.getString("banner", v);
        if (!delayTime.equals("")) {
            try {
                sFirstBanner = Integer.valueOf(delayTime).intValue();
            } catch (NumberFormatException e) {
            }
        }
    }


    /**
     * TextUtils.isEmpty is true for both null and "", so a missing parameter keeps the built-in
     * format strings rather than blanking them.
     */
    static void loadShareConfig(Context context) {

        String title = MobclickAgent.getConfigParams(context, "share_title");
        if (!TextUtils.isEmpty(title)) {
            sShareTitle = title;
        }


        String text = MobclickAgent.getConfigParams(context, "share_text");
        if (!TextUtils.isEmpty(text)) {
            sShareText = text;
        }

    }
}
