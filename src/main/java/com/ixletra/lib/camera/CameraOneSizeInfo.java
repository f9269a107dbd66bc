package com.ixletra.lib.camera;

import android.hardware.Camera;

/**
 * A Camera1 preview size with its aspect rate and its difference from the wanted rate.
 */
public class CameraOneSizeInfo {
    private Camera.Size size;
    private float rate;
    private float cha;

    public Camera.Size getSize() {
        return size;
    }

    public void setSize(Camera.Size size) {
        this.size = size;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setCha(float cha) {
        this.cha = cha;
    }
}
