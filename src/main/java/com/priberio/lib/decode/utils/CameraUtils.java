/*
 * Lazily created singleton with camera helpers; getCustomRange walks an array of Integer Ranges in
 * order and picks one by its upper bound.
 */
package com.priberio.lib.decode.utils;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;
import android.util.Range;

/**
 * 相机操作辅助类
 */
public class CameraUtils {
    private static final String TAG = "CameraUtils";
    private static CameraUtils cameraUtils;
    private static Camera.Size cameraSize;


    private CameraUtils() {
    }

    public static CameraUtils getInstance() {
        if (cameraUtils == null) {
            cameraUtils = new CameraUtils();
            return cameraUtils;
        }
        return cameraUtils;
    }

    /**
     * 获取一个符合当前要求的 Range  用于设置最大曝光
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Range getCustomRange(Range<Integer>[] ranges) {
        Range<Integer> customRange = null;//自定义Range
        //首先从前面选取上限小于等于10的Range  确保解码速度
        for (int i = 0; i < ranges.length; i++) {
            // Uppers of 10 or less and of 15 or more are both taken at once; only uppers from 11
            // to 14 are skipped. E.g. uppers [12, 30] skip the first and return the 30 range.
            if (ranges[i].getUpper() <= 10) {// 如果上限值小于等于10 则取该 Range
                customRange = ranges[i];
                break;
            }
            // 如果Range 上限值小于15 且大于10  则看下一个
            if (ranges[i].getUpper() < 15) {
                continue;
            }
            // 上限值不小于15 也取该 Range
            customRange = ranges[i];
            break;
        }

        // If every upper lies from 11 to 14 the first range is returned; an empty array returns
        // null.
        if (customRange == null && ranges.length > 0) {// 如果没有符合的Range 默认取前面的
            customRange = ranges[0];
        }
        return customRange;
    }
}
