/*
 * Chooses a camera backend in initDevice and forwards every later call to it. The Camera2
 * implementation is used when the device runs Lollipop or newer and
 * CameraConfiguration.isUseCamera2 is set, otherwise the Camera1 one. Until initDevice runs, the
 * other calls do nothing and switchFlashlight returns false.
 */
package com.priberio.lib.decode.camera;

import android.app.Activity;
import android.os.Build;
import android.view.TextureView;

import com.priberio.lib.SystemUtil;
import com.priberio.lib.decode.camera.configuration.CameraConfiguration;
import com.priberio.lib.decode.camera.v1.CameraOneManager;
import com.priberio.lib.decode.camera.v2.Camera2Manager;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.utils.log.LogUtil;

public class CameraManage implements CameraAgent {

    private static String TAG = CameraManage.class.getSimpleName();

    private CameraAgent mCameraAgent;

    @Override
    public void initDevice(OnScanListener listener) {
        if (SystemUtil.getSDKVersion() >= Build.VERSION_CODES.LOLLIPOP && CameraConfiguration.isUseCamera2) {
            mCameraAgent = new Camera2Manager();
            LogUtil.i(TAG, "--------------------Camera2------------------------------------");
        } else {
            mCameraAgent = new CameraOneManager();
            LogUtil.i(TAG, "--------------------Camera1------------------------------------");
        }
        // The listener is handed to the chosen backend here; setOnScanListener can replace it
        // later.
        mCameraAgent.initDevice(listener);
    }

    @Override
    public void openDevice(Activity activity, TextureView textureView) {
        if (mCameraAgent != null) {
            mCameraAgent.openDevice(activity, textureView);
        }
    }

    @Override
    public void closeDevice() {
        if (mCameraAgent != null) {
            // The light is switched off while the device is still open, before closeDevice
            // releases it.
            mCameraAgent.switchFlashlight(false);
            mCameraAgent.closeDevice();
        }
    }

    @Override
    public boolean switchFlashlight(boolean isLight) {
        if (mCameraAgent != null) {
            // Returns the backend's own result, which is the only source of true.
            return mCameraAgent.switchFlashlight(isLight);
        }
        return false;
    }

    @Override
    public void setOnScanListener(OnScanListener listener) {
        if (mCameraAgent != null) {
            mCameraAgent.setOnScanListener(listener);
        }
    }
}
