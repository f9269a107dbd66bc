package com.priberio.lib.decode.camera;

/**
 * 摄像头各个参数的设置和获取
 */
public interface CameraSettingAgent {

}
