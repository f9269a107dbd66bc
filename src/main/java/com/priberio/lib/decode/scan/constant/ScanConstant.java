/*
 * Process-wide scan flags kept in static mutable fields shared by all callers.
 */
package com.priberio.lib.decode.scan.constant;

public class ScanConstant {
    public static boolean  isScan = true; // 开始扫描
    public static boolean isS8 = false; // S8 内置扫描头
    public static boolean isFrontCamera = false; // 前置相机
}
