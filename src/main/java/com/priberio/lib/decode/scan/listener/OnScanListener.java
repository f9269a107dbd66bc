package com.priberio.lib.decode.scan.listener;

import com.priberio.lib.decode.annotation.NotProguard;
import com.priberio.lib.decode.scan.result.ScanResult;

/**
 * 扫描回调接口
 */
@NotProguard
public interface OnScanListener {
    // 失败
    int FAIL = -1;
    // 扫防伪成功
    int QCCODE_SUCCESS = 0;
    // 扫码成功
    int QRCODE_SUCCESS = 1;
    /**
     * ResultHandler sends only QCCODE_SUCCESS to onScanPriberio, so these states reach onError.
     */
    int QCCODE_LOADED = 2;
    int QCCODE_UNLOADED = 3;
    // 扫描模式错误
    int SCAN_MODE_ERROR = 10001;
    // 无网络异常
    int NO_NETWORK_EXCEPTION = 10002;
    // 密钥错误
    int PRIBERIO_KEY_ERROR = 10003;
    // 地理位置获取异常
    int LOCATION_ERROR = 10004;
    // 扫描模式与初始化不符
    int SCAN_MODE_EXCEPTION = 10005;
    // 扫码结果异常
    int SCAN_RESULT_EXCEPTION = 10006;

    int SCAN_RESULT_CODECOPY = 10007;

    // 返回测试数据
    int TEST_INFO = 10008;
    /**
     * 扫码识别回调
     */
    void onScanQr(ScanResult scanResult);

    /**
     * 防伪编码识别回调
     */
    void onScanPriberio(ScanResult scanResult);

    /**
     * 验证失败或错误
     */
    void onError(ScanResult scanResult);
}
