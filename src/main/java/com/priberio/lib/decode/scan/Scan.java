/*
 * Abstract base that passes camera lifecycle calls to a CameraAgent, which initDevice creates
 * lazily as a CameraManage. Until initDevice has run, openDevice, closeDevice and
 * setOnScanListener do nothing, and switchFlashlight returns false. The flashlight result is
 * cached so isOpenFlashlight can answer without asking the agent.
 */
package com.priberio.lib.decode.scan;

import android.app.Activity;
import android.view.TextureView;

import com.priberio.lib.decode.camera.CameraAgent;
import com.priberio.lib.decode.camera.CameraManage;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.decode.scan.scaninterface.ScanInterface;

public abstract class Scan implements CameraAgent, ScanInterface {

    private CameraAgent mCameraAgent;
    private boolean mFlashlightState = false;

    @Override
    public void initDevice(OnScanListener onScanListener) {
        // A second initDevice reuses the existing agent and only initialises it again with the new
        // listener.
        if (mCameraAgent == null) {
            mCameraAgent = new CameraManage();
        }
        mCameraAgent.initDevice(onScanListener);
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
            mCameraAgent.closeDevice();
        }
    }

    @Override
    public boolean switchFlashlight(boolean isOpen) {
        boolean isOpenFlashlight = false;
        if (mCameraAgent != null) {
            isOpenFlashlight = mCameraAgent.switchFlashlight(isOpen);
            // Stores what the agent reports, not the requested state, so the cache follows the
            // agent's answer even when the switch did not happen.
            mFlashlightState = isOpenFlashlight;
        } else {
            isOpenFlashlight = false;
            mFlashlightState = false;
        }
        return isOpenFlashlight;
    }

    public boolean isOpenFlashlight() {
        return mFlashlightState;
    }

    public abstract int setScanMode(int codeType);

    @Override
    public void setOnScanListener(OnScanListener onScanListener) {
        if (mCameraAgent != null) {
            mCameraAgent.setOnScanListener(onScanListener);
        }
    }
}
