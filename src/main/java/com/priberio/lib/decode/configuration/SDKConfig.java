package com.priberio.lib.decode.configuration;

import android.hardware.Camera;

/**
 * Process-wide state of the running SDK.
 */
public class SDKConfig {
    /* Camera1 预览尺寸, 相机关闭时为null */
    public static Camera.Size camera1Size;
    /* 宿主设置的网络状态 */
    public static boolean isNetConnected = true;
}
