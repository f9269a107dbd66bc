/*
 * Turns scan mode choices into numeric decoder modes on the ImageDecode1 singleton, and forwards
 * stop, reset and decode-area calls to it. Every instance takes the same singleton, so all decoder
 * state is shared across instances. Each of the three mode methods first writes its number into
 * the static Constants.DecodeConstant.decodeMode and then passes that value on: tracSource uses 0,
 * antiCounterfeiting 1 and scanQr 2.
 */
package com.priberio.lib.decode.scan;

import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.decode.ImageDecode1;
import com.priberio.lib.decode.decode.info.ScreenInfo;
import com.priberio.lib.decode.scan.scaninterface.DecodeOperation;
import com.priberio.lib.decode.scan.scaninterface.ScanOperation;

/**
 * 描述：具体的解码操作实现类
 */
public class ScanOpenerationIml implements DecodeOperation, ScanOperation {

    ImageDecode1 mImageDecode;

    public ScanOpenerationIml() {
        mImageDecode = ImageDecode1.getInstance();
    }

    @Override
    public void scanQr() {
        Constants.DecodeConstant.decodeMode = 2;
        mImageDecode.setDecodeMode(Constants.DecodeConstant.decodeMode);
    }

    @Override
    public void tracSource() {
        Constants.DecodeConstant.decodeMode = 0;
        mImageDecode.setDecodeMode(Constants.DecodeConstant.decodeMode);
    }

    @Override
    public void antiCounterfeiting() {
        Constants.DecodeConstant.decodeMode = 1;
        mImageDecode.setDecodeMode(Constants.DecodeConstant.decodeMode);
    }

    // 只切换解码器的模式，不改动全局的 decodeMode
    public void qrModle(int model) {
        mImageDecode.setDecodeMode(model);
    }

    @Override
    public void stopDecode() {
        mImageDecode.stopDecode();
    }

    @Override
    public void decodeReset() {
        mImageDecode.decodeReset();
    }

    @Override
    public void setScreenInfo(ScreenInfo screenInfo) {
        mImageDecode.setScreenInfo(screenInfo);
    }

}
