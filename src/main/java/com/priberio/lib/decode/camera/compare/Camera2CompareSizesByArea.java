/*
 * Orders camera2 Size values by pixel area, smallest first.
 */
package com.priberio.lib.decode.camera.compare;

import android.annotation.TargetApi;
import android.util.Size;

import java.util.Comparator;

public class Camera2CompareSizesByArea implements Comparator<Size> {

    @TargetApi(21)
    @Override
    public int compare(Size lhs, Size rhs) {
        // The long products keep large areas from overflowing; signum gives -1, 0 or 1.
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }
}
