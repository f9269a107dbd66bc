/*
 * Exposes a private static debug flag initialized to false.
 */
package com.priberio.lib.decode.build;

public final class LibBuildConfig {
    private static boolean DEBUG = false;

    public static boolean isDebug() {
        return DEBUG;
    }
}
