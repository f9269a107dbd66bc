/*
 * Orders legacy Camera.Size values by width times height, ascending.
 */
package com.priberio.lib.decode.camera.compare;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraOneCompareSizes implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        // The long math avoids int overflow; signum reduces the difference to -1, 0 or 1.
        return Long.signum((long) lhs.width * lhs.height -
                (long) rhs.width * rhs.height);
    }
}
