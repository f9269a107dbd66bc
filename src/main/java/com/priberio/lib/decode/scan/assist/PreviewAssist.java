/*
 * Measures where the scan frame sits on screen and how big the preview view is, and packs both
 * into a ScreenInfo. getScreenInfo turns the crop ImageView's window position and size into a
 * Rect, and the TextureView's width and height into a Point. Both views must be laid out first,
 * because an unmeasured view reports zero width and height.
 */
package com.priberio.lib.decode.scan.assist;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.TextureView;
import android.widget.ImageView;

import com.priberio.lib.decode.decode.info.ScreenInfo;

public class PreviewAssist {

    /**
     * 获取扫码区域
     */
    private Rect getCrop(ImageView mScanCropImg) {
        int[] location = new int[2];
        mScanCropImg.getLocationInWindow(location);

        int cropLeft = location[0];
        int cropTop = location[1];

        // Right and bottom are left plus width and top plus height; e.g. a 600x600 view at window
        // point (60, 400) gives Rect(60, 400, 660, 1000).
        int cropWidth = mScanCropImg.getWidth();
        int cropHeight = mScanCropImg.getHeight();

        //获取扫码区域绝对位置
        Rect cropRect = new Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
        return cropRect;
    }

    /**
     * 获取预览分辨率
     */
    private Point getTextureViewSize(TextureView mTextureView) {
        int width = mTextureView.getWidth();
        int height = mTextureView.getHeight();
        return new Point(width, height);
    }

    /**
     * 获取当前屏幕信息
     */
    public ScreenInfo getScreenInfo(ImageView mScanCropImg, TextureView mTextureView) {

        Rect cropRect = getCrop(mScanCropImg);
        //预览分辨率
        Point screenSize = getTextureViewSize(mTextureView);

        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.setPreviewSize(screenSize);
        screenInfo.setScanningFrameInfo(cropRect);
        return screenInfo;
    }
}
