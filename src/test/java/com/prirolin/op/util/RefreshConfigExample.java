/*
 * Runs under Robolectric to show which public static values of UMengUtil an initializing refresh
 * sets at once, and which change only when the main looper's posted tasks run, the update delivery
 * among them.
 */
package com.prirolin.op.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Refreshes the settings from the params at -Dumeng.online.config.url and prints them before and
 * after the online update arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshConfigExample {

    @Test
    public void run() throws Exception {
        UMengUtil.refreshConfig(RuntimeEnvironment.getApplication(), true);
        print("before the update");
        // Runs every task posted to the main looper, including the delivery that MobclickAgent
        // posts after an update.
        shadowOf(Looper.getMainLooper()).idle();
        print("after the update");
    }

    private static void print(String title) throws IllegalAccessException {
        System.out.println("# " + title);
        for (Field field : UMengUtil.class.getFields()) {
            // Only static fields can be read with a null target; getFields already limits the scan
            // to public ones.
            if (Modifier.isStatic(field.getModifiers())) {
                System.out.println(field.getName() + "=" + field.get(null));
            }
        }
    }
}
