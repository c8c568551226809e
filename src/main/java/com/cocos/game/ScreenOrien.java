/*
 * Reads the "screen_orientation" meta-data value from the app's manifest once, keeps it in a
 * static field and hands it out. Callers get "portrait" when nothing was cached.
 */
package com.cocos.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ScreenOrien {
    /**
     * Stays null until initializeMetaData finds a value; it also stays null if the lookup fails or
     * the key is absent.
     */
    private static String screenOrientation;

    /**
     * 1、在任意Activity的无窗模式onCreate方法调用initializeMetaData
     * 2、需要判断屏幕方向的页面调用 getScreenOrientation
     */
    public static String getScreenOrientation() {
        String screenOrientation = ScreenOrien.screenOrientation;
        if (screenOrientation == null) {
            // 如果没有初始化，返回一个默认方向
            Log.e("ScreenOrien", "屏幕方向未初始化！请先调用 initializeMetaData()");
            // The default is only returned, not stored, so a later initializeMetaData call can
            // still fill the field.
            screenOrientation = "portrait";
        }
        return screenOrientation;
    }

    /**
     * 在任意Activity的無窗模式onCreate方法只需調用一次
     */
    public static void initializeMetaData(Context context) {
        // Only a non-null cached value stops repeat lookups; a null result leaves room for another
        // attempt.
        if (screenOrientation != null) {
            return;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            screenOrientation = appInfo.metaData.getString("screen_orientation");
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the field stays null and readers get the "portrait" default.
            e.printStackTrace();
        }
    }
}
