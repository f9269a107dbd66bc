package com.priberio.lib.decode.camera.model;

import android.util.Size;

/**
 * A Camera2 output size that is close to the wanted aspect rate.
 */
public class SizeInfo {
    private final Size size;

    public SizeInfo(Size size) {
        this.size = size;
    }

    public Size getSize() {
        return size;
    }
}
