package com.priberio.lib.decode.scan.scaninterface;

/**
 * 扫码操作接口
 */
public interface ScanOperation {
    /**
     * 扫二维码
     */
    void scanQr();

    /**
     * 防伪
     */
    void antiCounterfeiting();

    /**
     * 溯源
     */
    void tracSource();
}
