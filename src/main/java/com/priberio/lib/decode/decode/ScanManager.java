/*
 * Central entry point of the decode library, reached through a single lazily created instance,
 * that keeps three listener lists and setters for global settings. Callers register ScanListener,
 * ScanCheckListener and ScanCodeListener objects. Decoding code then pushes results through the
 * matching fire methods, which call every registered listener synchronously, in registration
 * order. Most setters keep no state here and write straight into static fields of Constants and
 * SDKConfig, so every reader of those fields sees the last value set.
 */
package com.priberio.lib.decode.decode;

import com.priberio.lib.decode.annotation.NotProguard;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.configuration.SDKConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 条码扫描管理类
 */
@NotProguard
public class ScanManager {
    private final String TAG = ScanManager.class.getSimpleName();

    /**
     * Static, so it is shared; stopScan is the only writer here, and it clears the flag and copies
     * it into Constants.isScan.
     */
    private static boolean isScan = false;
    //扫描结果监听
    private List<ScanListener> listeners = new ArrayList<>();
    private List<ScanCheckListener> scanCheckListeners = new ArrayList<>();
    //解码结果监听
    private List<ScanCodeListener> codeListeners = new ArrayList<>();

    private ScanManager() {
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the instance is
     * created lazily and only once, with no explicit locking.
     */
    private static class ScanManagerHolder {
        public static ScanManager instance = new ScanManager();
    }

    public static ScanManager getInstance() {
        return ScanManagerHolder.instance;
    }

    /**
     * 扫描结果监听注册
     *
     * @param listener
     */
    @NotProguard
    public void registerScanListener(ScanListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice on each fire.
        listeners.add(listener);
    }

    @NotProguard
    public void unRegisterScanListener(ScanListener listener) {
        // List.remove drops only the first equal entry, so a listener added twice needs two
        // unregister calls.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 双码验证结果监听
     */
    @NotProguard
    public void registerScanCheckListener(ScanCheckListener listener) {
        scanCheckListeners.add(listener);
    }

    @NotProguard
    public void unRegisterScanCheckListener(ScanCheckListener listener) {
        if (scanCheckListeners.contains(listener)) {
            scanCheckListeners.remove(listener);
        }
    }

    /**
     * 触发扫描结果监听
     *
     * @param errorCode
     * @param codeValue
     */
    public void fireListeners(int errorCode, String codeValue) {
        // Listeners must not register or unregister from inside onScan, because the for-each over
        // an ArrayList would then throw ConcurrentModificationException.
        for (ScanListener listener : listeners) {
            listener.onScan(errorCode, codeValue);
        }
    }


    /**
     * 触发验证结果
     *
     * @param decodeResultInfo
     */
    public void fireScanCheckListeners(String decodeResultInfo) {
        for (ScanCheckListener listener : scanCheckListeners) {
            listener.onCheck(decodeResultInfo);
        }
    }

    @NotProguard
    public void registerScanCodeListener(ScanCodeListener listener) {
        codeListeners.add(listener);
    }

    @NotProguard
    public void unRegisterScanCodeListener(ScanCodeListener listener) {
        if (codeListeners.contains(listener)) {
            codeListeners.remove(listener);
        }
    }

    /**
     * Follows the same ordering and re-entry rule as fireListeners; errorCode, reason and the
     * result string are passed through unchanged.
     */
    public void fireScanCodeListeners(int errorCode, int reason, String decodeResultInfo) {
        for (ScanCodeListener listener : codeListeners) {
            listener.onSuccess(errorCode, reason, decodeResultInfo);
        }
    }

    //设置经纬度地址信息
    @NotProguard
    public void setLocation(double longitude, double latitude, String address) {
        Constants.LocationInfo.longitude = longitude;
        Constants.LocationInfo.latitude = latitude;
        Constants.LocationInfo.address = address;
    }

    /**
     * 设置是否显示自定销毁的扫描结果页
     *
     * @param value
     */
    @NotProguard
    public void setIsShowLocalResultView(boolean value) {
        Constants.IS_SHOW_LOCAL_RESULT_VIEW = value;
    }

    /**
     * 设置是否显示扫描结果
     *
     * @param value
     */
    public void setIsShowCodeValueView(boolean value) {
        Constants.IS_SHOW_CODE_VALUE_VIEW = value;
    }

    /**
     * 设置扫描结果界面为用户自己的类
     *
     * @param resutl_class
     */
    public void setScanReslutClass(Class resutl_class) {
        Constants.scan_reslut_class = resutl_class;
    }

    /**
     * 用户结束扫描动作
     */
    @NotProguard
    public void stopScan() {
        // Clears both the static flag here and the global Constants.isScan that other code reads.
        isScan = false;
        Constants.isScan = isScan;
    }

    /**
     * 设置是否关闭扫描UI界面
     *
     * @param value
     */
    @NotProguard
    public void setFinishScanUI(boolean value) {
        Constants.scanUiFinished = value;
    }

    //设置用户名和版本信息
    @NotProguard
    public void setBaseInfo(String username, String buildVersion) {
        Constants.AppInfo.userName = username;
        Constants.buildVersion = buildVersion;
    }

    //设置当前的网络状态
    @NotProguard
    public void setNetConnectState(boolean iscon) {
        SDKConfig.isNetConnected = iscon;
    }

    //获取解码类型
    @NotProguard
    public int getCodeType() {
        return -1;
    }

    //获取扫描类型
    @NotProguard
    public int getScanType() {
        return -1;
    }

    //设置码类型
    @NotProguard
    public void setCodeType(int codeType) {
    }

    //设置扫描类型
    @NotProguard
    public void setScanType(int scanType) {
    }

    /**
     * 开始扫描
     */
    @NotProguard
    public void startScan() {
    }
}
