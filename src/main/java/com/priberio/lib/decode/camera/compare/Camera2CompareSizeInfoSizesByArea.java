/*
 * Orders SizeInfo entries by the pixel area of their wrapped Size, smallest first.
 */
package com.priberio.lib.decode.camera.compare;

import android.util.Size;

import com.priberio.lib.decode.camera.model.SizeInfo;

import java.util.Comparator;

public class Camera2CompareSizeInfoSizesByArea implements Comparator<SizeInfo> {


    @Override
    public int compare(SizeInfo lhs, SizeInfo rhs) {
        Size leftSize = lhs.getSize();
        Size rightSize = rhs.getSize();
        // Areas are computed in long so large products cannot overflow int, and signum maps the
        // difference to -1, 0 or 1.
        return Long.signum((long) leftSize.getWidth() * leftSize.getHeight() - (long) rightSize.getWidth() * rightSize.getHeight());
    }
}
