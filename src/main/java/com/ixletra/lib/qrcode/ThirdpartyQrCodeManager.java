/*
 * Receives scans from a broadcast-based scanner and reports decoded QR links. openScanner creates
 * the DecodeManager and registers a receiver for one action. Each broadcast's "code" extra is
 * checked for the scan-host prefix, stripped of it and of a trailing "{22}", decoded, and passed
 * to QrCodeCallback with the original text. closeScanner unregisters that receiver, so it needs a
 * preceding openScanner.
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

import com.ixletra.lib.DecodeManager;
import com.priberio.lib.utils.log.LogUtil;

public class ThirdpartyQrCodeManager {

    private static final String RES_ACTION = "com.zkc.scancode";
    BroadcastReceiver scanReceiver;
    private Context context;
    private QrCodeCallback mQrCodeCallback;
    private DecodeManager mDecodeManager;

    /**
     * Only stores its arguments; nothing is registered until openScanner.
     */
    public ThirdpartyQrCodeManager(Context context, QrCodeCallback qrCodeCallback) {
        this.context = context;
        this.mQrCodeCallback = qrCodeCallback;
    }

    public void openScanner() {
        mDecodeManager = new DecodeManager();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RES_ACTION);
        scanReceiver = new ScannerResultReceiver();
        context.registerReceiver(scanReceiver, filter);
    }

    public void closeScanner() {

        // After this, no message can be posted through this field.
        mQrCodeResultHandler = null;
        // 注销广播接收者
        context.unregisterReceiver(scanReceiver);
    }


    /**
     * Decodes with the same prefix and '-' rules as the receiver but without the suffix trim, and
     * acts only on messages posted to it.
     */
    @SuppressLint("HandlerLeak")
    public Handler mQrCodeResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultValue = (String) msg.obj;
            if (TextUtils.isEmpty(resultValue) || resultValue == null) {
                return;
            }

            if (!resultValue.contains("http://s.scanhost.example/app/")) {
                //扫描的码不符合规则
                LogUtil.w("qr", "码值不对");
                return;
            }

            String code = resultValue.replace("http://s.scanhost.example/app/s?c=", "");

            String decodeResultValue = mDecodeManager.decodeQrcode(code);
            if (decodeResultValue == null || TextUtils.isEmpty(decodeResultValue)) {
                return;
            }
            if ("-".equals(decodeResultValue.substring(0, 1))) {
                //扫描的码不符合规则
                return;
            }

            mQrCodeCallback.QrCodeResult(resultValue, decodeResultValue);

        }
    };

    //广播接收者
    private class ScannerResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (RES_ACTION.equals(intent.getAction())) {
                String value = intent.getStringExtra("code");//str为扫描出来的数据
                LogUtil.w("scanResult", value);
                if (TextUtils.isEmpty(value) || value == null) {
                    return;
                }
                if (TextUtils.isEmpty(value)
                        || value == null) {
                    return;
                }

                // The prefix is checked before stripping, so text without it never reaches the
                // decoder.
                if (!value.contains("http://s.scanhost.example/app/")) {
                    //扫描的码不符合规则
                    LogUtil.w("qr", "码值不对");
                    return;
                }

                // Example: prefix + "XYZ{22}" becomes "XYZ" after both steps; length minus 4
                // removes exactly the four suffix characters.
                String code = value.replace("http://s.scanhost.example/app/s?c=", "");
                // 去掉末尾的 "{22}"
                if (code.endsWith("{22}")) {
                    code = code.substring(0, code.length() - 4);
                }

                String decodeResultValue = mDecodeManager.decodeQrcode(code);
                if (decodeResultValue == null || TextUtils.isEmpty(decodeResultValue)) {
                    return;
                }
                // The empty check above keeps substring(0, 1) valid; a leading '-' from the
                // decoder marks a rejected code.
                if ("-".equals(decodeResultValue.substring(0, 1))) {
                    //扫描的码不符合规则
                    return;
                }

                // The callback receives the untouched broadcast text, suffix included, alongside
                // the decoded value.
                mQrCodeCallback.QrCodeResult(value, decodeResultValue);
            }

        }
    }
}
