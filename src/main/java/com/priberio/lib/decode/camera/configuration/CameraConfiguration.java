/*
 * Holds two process-wide static boolean switches, both false until code assigns them.
 */
package com.priberio.lib.decode.camera.configuration;

import com.priberio.lib.decode.annotation.NotProguard;

@NotProguard
public class CameraConfiguration {

    @NotProguard
    public static boolean cameraAFLock;

    @NotProguard
    public static boolean isUseCamera2;

}
