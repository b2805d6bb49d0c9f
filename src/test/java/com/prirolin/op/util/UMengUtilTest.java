/*
 * Tests UMengUtil's config refresh under Robolectric against the MobclickAgent in stubs. serve
 * writes params as JSON to a temporary file and points umeng.online.config.url at it, and tests
 * then run the main looper's posted tasks by hand to choose whether the update's delivery has
 * happened before they assert. Settings are static fields, so a test that checks a value is kept
 * sets it first.
 */
package com.prirolin.op.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UMengUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Serves params as the online update that MobclickAgent receives next. */
    private void serve(String... keysAndValues) throws Exception {
        JSONObject params = new JSONObject();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        File file = folder.newFile();
        Files.writeString(file.toPath(), params.toString());
        // System properties are JVM-wide, so clearUrl removes this one after each test; otherwise
        // a later update would read a deleted file and change nothing.
        System.setProperty("umeng.online.config.url", file.toURI().toString());
    }

    /** Makes MobclickAgent hold the served params, as a former run's update leaves them. */
    private void receive() {
        UMengUtil.refreshConfig(app, false);
        // Runs only the first posted task, the delivery, so the registered listener applies the
        // params before the test reads them.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @After
    public void clearUrl() {
        System.clearProperty("umeng.online.config.url");
    }

    @Test
    public void refreshWithInitializeParsesHeldParamsAtCallTime() throws Exception {
        serve("node", "win=5;fail=6", "banner", "admob=4;fb=2", "popup", "rate=2",
                "myid", "admob=a*b", "share_title", "Title %s", "share_text", "Text",
                "native", "admob=3", "nativeid", "admob=n", "first", "banner=7");
        // A former start's request leaves the params held; its update is never delivered here.
        UMengUtil.refreshConfig(app, true);

        // The first call stored the params at once, since MobclickAgent commits them before
        // posting the delivery, so this call parses them with no looper task run.
        UMengUtil.refreshConfig(app, true);

        assertEquals(5, UMengUtil.NODE_WIN);
        assertEquals(6, UMengUtil.NODE_FAILE);
        assertTrue(UMengUtil.sIsAdmobBannerShow);
        assertEquals(4, UMengUtil.sAdmobBanner);
        assertEquals(2, UMengUtil.sFacebookBanner);
        assertEquals("YOUR_ADMOB_BANNER_UNIT_ID", UMengUtil.sAdmobBannerUnitID);
        assertEquals("Title %s", UMengUtil.sShareTitle);
        assertEquals("Text", UMengUtil.sShareText);
        assertEquals(3, UMengUtil.sAdmobNative);
        assertEquals(7, UMengUtil.sFirstBanner);
    }

    @Test
    public void refreshWithoutInitializeOnlyRequestsTheUpdate() throws Exception {
        serve("node", "open=7");
        receive();
        // Set after the delivery applied open=7, so a reparse by the next call would show as 7.
        UMengUtil.NODE_OPEN = 1;

        UMengUtil.refreshConfig(app, false);

        assertEquals(1, UMengUtil.NODE_OPEN);
        assertEquals(3, UMengUtil.NODE_WIN);
        // A pending task means the update was requested and its delivery posted but not yet run.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void arrivingUpdateIsAppliedWithoutRequestingAnother() throws Exception {
        serve("node", "pause=9", "banner", "fb=5");
        UMengUtil.refreshConfig(app, false);

        shadowOf(Looper.getMainLooper()).runOneTask();

        assertEquals(9, UMengUtil.NODE_PAUSE);
        assertEquals(5, UMengUtil.sFacebookBanner);
        // Idle after the single delivery means applying it posted no further update.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void popupValueIsTheParsedOneOrZero() throws Exception {
        serve("popup", "rate=2");
        receive();

        assertEquals(2, UMengUtil.getPopupValue("rate"));
        assertEquals(0, UMengUtil.getPopupValue("absent"));
    }

    @Test
    public void badEntriesArePassedOverAsEachLoaderSays() throws Exception {
        UMengUtil.NODE_LAUNCH = 2;
        UMengUtil.NODE_OPEN = 1;
        UMengUtil.NODE_WIN = 3;
        UMengUtil.sIsAdmobBannerShow = true;
        UMengUtil.sChartboostAppID = "kept";
        String title = UMengUtil.sShareTitle;
        // Holds non-numeric, empty and '='-less entries: node's are skipped so the preset values
        // stay, popup's each become 0, and admob=0 turns the banner off.
        serve("node", "launch=x;;open=;win", "banner", "admob=0", "popup", "rate=x;more=;none",
                "myid", "cb=only", "share_title", "");
        receive();

        assertEquals(2, UMengUtil.NODE_LAUNCH);
        assertEquals(1, UMengUtil.NODE_OPEN);
        assertEquals(3, UMengUtil.NODE_WIN);
        assertFalse(UMengUtil.sIsAdmobBannerShow);
        assertEquals(0, UMengUtil.sPopupMap.get("rate"));
        assertEquals(0, UMengUtil.sPopupMap.get("more"));
        assertEquals(0, UMengUtil.sPopupMap.get("none"));
        assertEquals("kept", UMengUtil.sChartboostAppID);
        assertEquals(title, UMengUtil.sShareTitle);
    }
}
