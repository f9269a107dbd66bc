/*
 * Wraps one decoder frame in one of two shapes, a Camera1 NV21 buffer or a Camera2 Y plane, each
 * held in its own field with a plain getter and setter.
 */
package com.priberio.lib.decode.camera.callback.info;

/**
 * One frame for the decoder: Camera1 fills cameraOneInfo, Camera2 fills camera2Info.
 */
public class CameraInfo {
    private CameraOneInfo cameraOneInfo;
    private Camera2Info camera2Info;

    public CameraOneInfo getCameraOneInfo() {
        return cameraOneInfo;
    }

    public void setCameraOneInfo(CameraOneInfo cameraOneInfo) {
        this.cameraOneInfo = cameraOneInfo;
    }

    public Camera2Info getCamera2Info() {
        return camera2Info;
    }

    public void setCamera2Info(Camera2Info camera2Info) {
        this.camera2Info = camera2Info;
    }
}
