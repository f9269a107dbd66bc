/*
 * Contract for a camera backend: set it up with a scan listener, open it onto an activity's
 * TextureView, toggle the flashlight, and close it.
 */
package com.priberio.lib.decode.camera;

import android.app.Activity;
import android.view.TextureView;

import com.priberio.lib.decode.scan.listener.OnScanListener;

/**
 * 摄像头状态的处理
 */
public interface CameraAgent {

    void initDevice(OnScanListener listener);

    void openDevice(Activity activity, TextureView textureView);

    void closeDevice();

    boolean switchFlashlight(boolean isLight);

    void setOnScanListener(OnScanListener listener);
}
