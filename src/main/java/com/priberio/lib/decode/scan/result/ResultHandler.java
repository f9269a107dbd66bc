/*
 * Delivers scan results to an OnScanListener on the main thread. Each message's obj must be a
 * ScanResult, and handleMessage routes it by scanType and state to onScanQr, onScanPriberio or
 * onError. It also counts messages in windows of at least one second and writes that count into
 * the result's codeInfo when a window closes. After stopHandler clears the listener, messages are
 * still counted but then dropped.
 */
package com.priberio.lib.decode.scan.result;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.priberio.lib.decode.code.model.ScanType;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.utils.log.LogUtil;

/**
 * 结果处理器
 */
public class ResultHandler extends Handler {
    private final static String TAG = "ResultHandler";
    // 扫码回调
    private OnScanListener mOnScanListener;

    long startTime = System.currentTimeMillis();
    int count = 0;

    public ResultHandler(OnScanListener mOnScanListener) {
        // Binding to the main looper makes handleMessage, and so every listener callback, run on
        // the UI thread whichever thread sends the message.
        super(Looper.getMainLooper());
        this.mOnScanListener = mOnScanListener;
    }

    public void setOnScanListener(OnScanListener mOnScanListener) {
        this.mOnScanListener = mOnScanListener;
    }

    @Override
    public void handleMessage(Message msg) {
        ScanResult scanResult = (ScanResult) msg.obj;
        // Integer division closes the window only after a full 1000 ms; e.g. 999 ms gives 0 and
        // counts the message, while 1000 ms gives 1.
        if ((System.currentTimeMillis() - startTime) / 1000 >= 1) {
            startTime = System.currentTimeMillis();
            if (scanResult != null && scanResult.codeInfo != null){
                // The message that closes a window carries the number of messages since the last
                // close and is not itself counted.
                scanResult.codeInfo.codeCount = count;
            }
            count = 0;
        } else {
            count++;
        }
        if (null == mOnScanListener) {
            Log.i(TAG, "mOnScanListener为空: ");
            return;
        }
        String result = scanResult.result;
        int scanType = scanResult.scanType;
        int state = scanResult.state;

        if (null == result) {
            mOnScanListener.onError(scanResult); // 验证失败或错误
            LogUtil.i(TAG, "onError result = null state:" + state);
        } else {
            // For the qr scanType, only QRCODE_SUCCESS reaches onScanQr. For any other type, only
            // QCCODE_SUCCESS reaches onScanPriberio. Everything else goes to onError.
            if (scanType == ScanType.qr.getValue()) {
                if (OnScanListener.QRCODE_SUCCESS == state) {
                    mOnScanListener.onScanQr(scanResult); // 扫码识别回调
                } else {
                    mOnScanListener.onError(scanResult); // 验证失败或错误
                    LogUtil.i(TAG, "onError");
                }
            } else if (state == OnScanListener.QCCODE_SUCCESS) {
                mOnScanListener.onScanPriberio(scanResult); // 防伪编码识别回调
                LogUtil.i(TAG, "onScanPriberio");
            } else {
                mOnScanListener.onError(scanResult); // 验证失败或错误
                LogUtil.i(TAG, "onError 1 state:" + state);
            }
        }
    }

    /**
     * 停止处理
     */
    public void stopHandler() {
        mOnScanListener = null;
    }
}
