package com.priberio.lib.utils.log;

import android.util.Log;

import com.priberio.lib.decode.build.LibBuildConfig;

/**
 * SDK logging, written only in debug builds of the library.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        if (LibBuildConfig.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LibBuildConfig.isDebug()) {
            Log.w(tag, msg);
        }
    }
}
