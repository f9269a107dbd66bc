/*
 * Hands each legacy-camera preview frame to the shared decoder. The constructor builds one
 * CameraInfo that wraps one CameraOneInfo, and every frame overwrites that same holder's width,
 * height and bytes before passing it on. The frame size comes from the manager's stored preview
 * size, not from the frame.
 */
package com.priberio.lib.decode.camera.callback;

import android.graphics.Rect;
import android.hardware.Camera;

import com.ixletra.lib.DecodeManager;
import com.priberio.lib.decode.camera.callback.info.CameraInfo;
import com.priberio.lib.decode.camera.callback.info.CameraOneInfo;
import com.priberio.lib.decode.camera.v1.CameraOneManager;
import com.priberio.lib.decode.decode.ImageDecode1;
import com.priberio.lib.decode.scan.listener.OnScanListener;

public class CameraOnePreviewCallback implements Camera.PreviewCallback {

    private CameraInfo mCameraInfo;
    private CameraOneInfo mCameraOneInfo;
    private OnScanListener mOnScanListener;
    private CameraOneManager mCameraOneManager;
    private Rect mCenterRect;
    private DecodeManager decodeManager;

    private static final String TAG = CameraOnePreviewCallback.class.getSimpleName();

    public CameraOnePreviewCallback(CameraOneManager cameraOneManager, OnScanListener onScanListener) {
        mCameraOneManager = cameraOneManager;
        mOnScanListener = onScanListener;
        init();
    }

    /**
     * CameraInfo must carry the CameraOneInfo, because onPreviewFrame writes only to
     * mCameraOneInfo and then passes mCameraInfo to the decoder.
     */
    private void init() {
        mCameraInfo = new CameraInfo();
        mCameraOneInfo = new CameraOneInfo();
        mCameraInfo.setCameraOneInfo(mCameraOneInfo);
    }


    public void setOnScanListener(OnScanListener onScanListener) {
        mOnScanListener = onScanListener;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // With no manager there is no preview size to read, so the frame is dropped.
        if (mCameraOneManager == null) {
            return;
        }

        // CameraOneManager sets this size when it applies its parameters, before it installs this
        // callback.
        Camera.Size size = mCameraOneManager.getmPreviewSize();
        mCameraOneInfo.setHeight(size.height);
        mCameraOneInfo.setWidth(size.width);
        mCameraOneInfo.setImageData(data);
        // The first argument is true here and false in the camera2 listener.
        ImageDecode1.getInstance().beginDecode(true, mCameraInfo, mOnScanListener);

    }
}
