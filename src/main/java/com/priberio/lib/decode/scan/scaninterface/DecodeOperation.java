/*
 * Contract for a decoder: accept preview-window info, stop decoding, and reset its decode count.
 */
package com.priberio.lib.decode.scan.scaninterface;

import com.priberio.lib.decode.decode.info.ScreenInfo;

public interface DecodeOperation {

    /**
     * 设置预览窗信息
     */
    void setScreenInfo(ScreenInfo screenInfo);

    /**
     * 停止解码
     */
    void stopDecode();


    /**
     * 解码计数重置
     */
    void decodeReset();
}
