/*
 * Holds process-wide mutable static fields, grouped into nested classes, which any code can read
 * or reassign. Nothing here synchronizes them, so the order of writes and reads is up to the
 * callers. Numeric settings start at fixed defaults, such as 0 for every ScanInfo value, until
 * something writes them.
 */
package com.priberio.lib.decode.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings that the scan path reads. The licence fills ScanInfo, the host fills the
 * phone, location and app information.
 */
public class Constants {

    /**
     * SDKVERSION is the only final value here; every other field can be reassigned at runtime.
     */
    public static final String SDKVERSION = "1.0.0";

    /* 相机支持的缩放比例, 第一次打开相机时填入 */
    public static List<Integer> zooms = new ArrayList<>();
    /* zooms 中的缩放下标, -1 表示尚未计算 */
    public static int camera_zoom_level = -1;
    /* 目标缩放比例(100 = 1倍) */
    public static int CURRENT_CAMERA_ZOOM = 100;

    public static int previewdesWidth = 720;
    public static int previewdesHeight = 720;

    public static boolean IS_SHOW_LOCAL_RESULT_VIEW = false;
    public static boolean IS_SHOW_CODE_VALUE_VIEW = false;
    public static Class scan_reslut_class;
    public static boolean isScan = false;
    public static boolean scanUiFinished = false;
    public static String buildVersion = "";

    /* 授权下发的扫码参数 */
    public static class ScanInfo {
        /**
         * Each of these starts at 0, so code that reads one before the licence values are written
         * sees 0.
         */
        public static int MAX_SIZE = 0;
        public static int MIN_SIZE = 0;
        public static int PIC_QUALITY = 0;
        public static int MAX_DOT_SIZE = 0;
    }

    public static class PhoneInfo {
        public static String brand = "";
        public static String model = "";
        public static String imei = "";
        public static String ostype = "0";
        public static String osVersion = "";
    }

    public static class LocationInfo {
        /**
         * Coordinates default to 0.0 and the address to empty, so an unset location reads as 0, 0.
         */
        public static double longitude;
        public static double latitude;
        public static String address = "";
    }

    public static class AppInfo {
        public static String userName = "";
        /**
         * lang is the only AppInfo field with no default, so it stays null until set, unlike the
         * other fields, which start as empty strings.
         */
        public static String lang;
        public static String packagename = "";
        public static String sunkey = "";
    }

    public static class NetInfo {
        /**
         * isHaveNet starts true, so any code reading it before it is set assumes a network.
         */
        public static boolean isHaveNet = true;
    }

    /* 数据采集模式 */
    public static class Test {
        public static boolean isTest = false;
    }

    public static class DecodeImageInfo {
        public static boolean isSave = false;
    }

    /* 与 decode.constant.DecodeConstant 共用同一个 decodeMode */
    public static class DecodeConstant extends com.priberio.lib.decode.decode.constant.DecodeConstant {
    }
}
