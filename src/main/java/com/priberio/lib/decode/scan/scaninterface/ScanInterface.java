/*
 * Contract for a scanner's lifecycle: initialising, registering and unregistering OnScanListeners,
 * starting a scan on an Activity's TextureView, and stopping it.
 */
package com.priberio.lib.decode.scan.scaninterface;

import android.app.Activity;
import android.view.TextureView;

import com.priberio.lib.decode.scan.listener.OnScanListener;

public interface ScanInterface {
    /**
     * 初始化扫码模块
     */
    void init();

    void registerScanListener(OnScanListener l);

    void unRegisterScanListerer(OnScanListener l);

    void statScan(Activity activity, TextureView mTextureView);

    void stopScan();
}
