/*
 * Mutable holder for one decode result (barcode text, its ScanType and the decode time), filled
 * through setters; unset fields stay null or 0.
 */
package com.priberio.lib.decode.decode.info;

import com.priberio.lib.decode.code.model.ScanType;

/**
 * 书名： 解码返回结果供上层使用
 */

public class DecodeResultInfo {
    private  String codeValue;       //条码
    private  ScanType scanType;      //扫描类型
    /**
     * Elapsed decode time as a long; its unit is whatever the caller of setDecodeTeim supplies.
     */
    private long decodeTeim;      //解码耗时

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public void setScanType(ScanType scanType) {
        this.scanType = scanType;
    }

    public long getDecodeTeim() {
        return decodeTeim;
    }

    public void setDecodeTeim(long decodeTeim) {
        this.decodeTeim = decodeTeim;
    }
}
