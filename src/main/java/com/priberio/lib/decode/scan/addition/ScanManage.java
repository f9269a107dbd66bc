package com.priberio.lib.decode.scan.addition;

import com.priberio.lib.decode.scan.model.ScanInfo;

/**
 * 描述：扫码相关设置接口
 */
public interface ScanManage {
    /**
     * PriberioScanManage holds its manager only as AdditionScatteredMessage, so setScanInfo is not
     * reachable through it.
     */
    void setScanInfo(ScanInfo scanInfo);
}
