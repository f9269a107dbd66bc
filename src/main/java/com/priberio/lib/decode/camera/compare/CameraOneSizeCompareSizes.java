/*
 * Orders CameraOneSizeInfo entries by the area of their wrapped Camera.Size, ascending.
 */
package com.priberio.lib.decode.camera.compare;

import com.ixletra.lib.camera.CameraOneSizeInfo;

import java.util.Comparator;

public class CameraOneSizeCompareSizes implements Comparator<CameraOneSizeInfo> {
    @Override
    public int compare(CameraOneSizeInfo lhs, CameraOneSizeInfo rhs) {
        // Only the size's area counts here; the other fields stored on the entry play no part.
        return Long.signum((long) lhs.getSize().width * lhs.getSize().height -
                (long) rhs.getSize().width * rhs.getSize().height);
    }
}
