/*
 * Switches a camera light on and off through DecodeManager.controlLED. It records in a static
 * state field whether the infrared or the visible light was turned on, so closeLED can send the
 * matching off code.
 */
package com.ixletra.lib.light;

import android.content.Context;

import com.ixletra.lib.DecodeManager;

public class CameraLightSourceManager {

    private Context mContext;

    // 闪光灯状态: 开启
    private static final int LED_ON = 19;
    // 闪光灯状态: 关闭
    private static final int LED_OFF = 20;
    // 红外线状态：开启
    private static final int IR_LED_ON = 9;
    // 红外线状态: 关闭
    private static final int IR_LED_OFF = 0x10;
    // 闪光灯状态（-1：未开启，0：红外，1：可见光）
    private static int mLEDState = -1;

    /**
     * Static, so every instance uses the DecodeManager passed to the most recently constructed
     * one. An instance must be constructed before intiLightSource or closeLED is called.
     */
    private static DecodeManager mDecodeManager;

    public CameraLightSourceManager(Context context, DecodeManager decodeManager) {

        mContext = context;
        mDecodeManager = decodeManager;

    }

    /**
     * Any other value, null included, selects the visible light.
     */
    public void intiLightSource(String type) {
        openLED(type);
    }

    // 开启光源："infrared_ray_value" 为红外，其余为可见光
    private static void openLED(String type) {
        if ("infrared_ray_value".equals(type)) {
            mDecodeManager.controlLED(IR_LED_ON);
            mLEDState = 0;
        } else {
            mDecodeManager.controlLED(LED_ON);
            mLEDState = 1;
        }
    }

    public void closeLED() {
        // -1 means no light has been opened through this class yet, so nothing is sent.
        if (mLEDState == -1) {
            return;
        } else {
            if (mLEDState == 0) {
                mDecodeManager.controlLED(IR_LED_OFF);
            } else {
                mDecodeManager.controlLED(LED_OFF);
            }
        }
    }


}
