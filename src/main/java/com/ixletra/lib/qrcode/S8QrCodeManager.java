/*
 * Configures a built-in scanner through ScannerInterface for continuous output, then listens for
 * its results as broadcasts whose action depends on the device model. The receiver wraps each
 * result in a Message whose what is a symbology code and posts it to a handler. The handler
 * decodes scan-host QR links with DecodeManager or passes EAN-13 text through, and reports both
 * via QrCodeCallback. closeScanner stops the scanner and unregisters the receiver that openScanner
 * created.
 */
package com.ixletra.lib.qrcode;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixletra.lib.DecodeManager;
import com.priberio.lib.SystemUtil;

// 二维码内置扫描
public class S8QrCodeManager extends QrCodeManager {

    /**
     * Used on every model other than PDT-90F, which uses the action below and different extra
     * keys.
     */
    private static final String RES_ACTION = "android.intent.action.SCANRESULT";
    private static final String AUTOIDPDT90F_ACTION = "com.android.server.scannerservice.broadcast";

    private static final String TAG = S8QrCodeManager.class.getSimpleName();
    // 广播接收
    BroadcastReceiver scanReceiver;
    // 广播接收过滤
    IntentFilter intentFilter;
    private Context context;
    ScannerInterface scanner;
    private QrCodeCallback mQrCodeCallback;
    private DecodeManager mDecodeManager;

    public S8QrCodeManager(Context context, QrCodeCallback qrCodeCallback) {
        this.context = context;
        this.mQrCodeCallback = qrCodeCallback;
    }

    @Override
    public void openScanner() {
        scanner = new ScannerInterface(context);
        mDecodeManager = new DecodeManager();
        scanner.open();
        scanner.resultScan();
        scanner.enablePlayBeep(true);
        // 当前扫描失败播放声音
        scanner.enableFailurePlayBeep(true);
        // 振动
        scanner.enablePlayVibrate(true);
        // 0：不添加回车; 1：添加回车
        scanner.enableAddKeyValue(0);
        // 0：单次(press once to scan)模式;1：连续扫码模式; 3：锁扫模式(:Lock-on)  默认为0
        scanner.setOutputMode(1);
        // 根据手机型号适配
        String model = SystemUtil.getModel();
        Log.i(TAG, "手机型号model: " + model);
        // The filter decides which receiver branch runs: on PDT-90F results arrive under the
        // scanner-service action at highest priority, and on every other model under the
        // SCANRESULT action.
        if ("PDT-90F".equals(model)) {
            // 注册广播
            intentFilter = new IntentFilter(AUTOIDPDT90F_ACTION);
            // setPriority设置最高优先级
            intentFilter.setPriority(Integer.MAX_VALUE);
        } else {
            // 注册广播
            intentFilter = new IntentFilter(RES_ACTION);
        }
        scanReceiver = new ScannerResultReceiver();
        // 注册广播
        context.registerReceiver(scanReceiver, intentFilter);
    }

    @Override
    public void closeScanner() {
        // Exceptions, for example when openScanner has not run and scanner is still null, are
        // caught and printed rather than rethrown.
        try {
            // 释放资源: queued results are dropped; the handler stays for the next openScanner
            mQrCodeResultHandler.removeCallbacksAndMessages(null);
            // 停止扫描
            scanner.scan_stop();
            // 注销广播接收者
            context.unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this object. That thread must have a looper, and every result is handled on it.
     */
    @SuppressLint("HandlerLeak")
    public Handler mQrCodeResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultValue = (String) msg.obj;
            int type = msg.what;
            Log.i(TAG, "resultValue: " + resultValue);
            if (TextUtils.isEmpty(resultValue) || resultValue == null) {
                return;
            }
            // Codes 2, 0 and 60 take the QR path and 26 the barcode path; any other code is
            // dropped.
            switch (type) {

                case 2:
                case 0:
                case 60:
                    if (!resultValue.contains("http://s.scanhost.example/app/") & !resultValue.contains("https://c.shortlink.example/app/")) {
                        return;
                    }
                    // resultcode keeps the whole link minus newlines for the callback, while only
                    // the part after the prefix is decoded. For example, prefix + "ABC\n" gives
                    // resultcode prefix + "ABC" and trimmedCode "ABC".
                    String resultcode = resultValue.replace("\n", "");
                    String code = resultValue.replace("http://s.scanhost.example/app/s?c=", "")
                            .replace("https://c.shortlink.example/app/s?c=", "");
                    String trimmedCode = code.replace("\n", "");
                    String decodeResultValue = mDecodeManager.decodeQrcode(trimmedCode);
                    Log.e("tt", code);
                    if (decodeResultValue == null || TextUtils.isEmpty(decodeResultValue)) {
                        return;
                    }
                    // The non-empty check above keeps substring(0, 1) in range; a leading '-' is
                    // how a rejection by the decoder is recognized.
                    if ("-".equals(decodeResultValue.substring(0, 1))) {
                        //扫描的码不符合规则
                        return;
                    }

                    mQrCodeCallback.QrCodeResult(resultcode, decodeResultValue);
                    break;
                case 26://EAN-13
                    mQrCodeCallback.BarCodeResult(resultValue);
                    break;

            }
        }
    };

    //广播接收者
    private class ScannerResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "扫描结果的广播接收者: " + action);
            if (intent.getAction().equals(RES_ACTION)) {
                int type = (int) intent.getExtras().get("type");
                Log.i(TAG, "onReceive: " + type);
                String value = intent.getStringExtra("value");
                if (TextUtils.isEmpty(value) || value == null) {
                    return;
                }
                // Posting a Message moves decoding and the callback onto the handler's thread.
                Message msg = Message.obtain();
                msg.obj = value;
                msg.what = type;
                mQrCodeResultHandler.sendMessage(msg);

            } else if (intent.getAction().equals(AUTOIDPDT90F_ACTION)) {
                String value = intent.getStringExtra("scannerdata");
                String codetype = (String) intent.getExtras().get("codetype");
                int type = 0;
                // The codetype is mapped onto the SCANRESULT codes. Anything other than QR or
                // EAN-13 stays 0, so an unknown codetype carrying a scan-host link is still
                // decoded as a QR link.
                if ("QR".equals(codetype)) {
                    type = 2;
                } else if ("EAN-13".equals(codetype)) {
                    type = 26;
                }
                if (TextUtils.isEmpty(value) || value == null) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = type;
                msg.obj = value;
                mQrCodeResultHandler.sendMessage(msg);
            }

        }
    }

}
