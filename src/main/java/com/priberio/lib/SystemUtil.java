/*
 * Reads three device and app facts from the Android platform: the phone model, the context's
 * package name and the SDK level.
 */
package com.priberio.lib;

import android.content.Context;
import android.os.Build;

public class SystemUtil {

    /* 手机型号 */
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
