/*
 * Mutable holder that pairs the scan-frame rectangle with the preview resolution; the setters keep
 * the caller's Rect and Point by reference, so later changes to those objects show through the
 * getters.
 */
package com.priberio.lib.decode.decode.info;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 书名： 扫码区域信息，预览分辨率信息等
 */

public class ScreenInfo {
    private Rect ScanningFrameInfo;   //扫码区域
    private Point previewSize; //预览分辨率


    public Rect getScanningFrameInfo() {
        return ScanningFrameInfo;
    }

    public void setScanningFrameInfo(Rect scanningFrameRectangle) {
        this.ScanningFrameInfo = scanningFrameRectangle;
    }

    public Point getPreviewSize() {
        return previewSize;
    }

    public void setPreviewSize(Point previewSize) {
        this.previewSize = previewSize;
    }


}
