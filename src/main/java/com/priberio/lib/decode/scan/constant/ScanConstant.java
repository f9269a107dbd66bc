package com.priberio.lib.decode.scan.constant;

public class ScanConstant {
    /**
     * Mutable static flag shared by the whole process. It starts true.
     */
    public static boolean  isScan = true; // 开始扫描
}
