/*
 * Public entry point of the scanning library: it combines the camera lifecycle inherited from Scan
 * with a decoder controller (ScanOpenerationIml) and a settings manager (AdditionMessageManage),
 * each created in the constructor. Callers must run init before statScan, which refuses to start
 * otherwise; init creates the camera agent and hands it the stored listener. statScan resets the
 * decoder and opens the camera, and stopScan stops decoding and closes the camera. The setters
 * forward to the decoder, the settings manager or static configuration.
 */
package com.priberio.lib.decode.scan;

import android.app.Activity;
import android.util.Log;
import android.view.TextureView;
import android.widget.ImageView;

import com.priberio.lib.decode.annotation.NotProguard;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.decode.constant.DecodeConstant;
import com.priberio.lib.decode.decode.info.ScreenInfo;
import com.priberio.lib.decode.scan.addition.AdditionMessageManage;
import com.priberio.lib.decode.scan.addition.AdditionScatteredMessage;
import com.priberio.lib.decode.scan.assist.PreviewAssist;
import com.priberio.lib.decode.scan.constant.ScanConstant;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.decode.scan.model.AppInfo;
import com.priberio.lib.decode.scan.model.PhoneInfo;
import com.priberio.lib.decode.scan.scaninterface.DecodeOperation;
import com.priberio.lib.decode.utils.CodeParamsUtils;
import com.priberio.lib.utils.log.LogUtil;

/**
 * 描述：提供给外部的扫码提供类
 */
@NotProguard
public class PriberioScanManage extends Scan implements AdditionScatteredMessage, DecodeOperation {

    private String tag = PriberioScanManage.class.getSimpleName();

    private OnScanListener mOnScanListener;
    /**
     * Set only by init and never cleared; statScan refuses to start while it is false.
     */
    private boolean mIsInited = false;
    private ScanOpenerationIml mScanOpenerationIml;
    private AdditionScatteredMessage mAdditionScatteredMessage;
    private PreviewAssist mPreviewAssist;

    public PriberioScanManage() {
        mScanOpenerationIml = new ScanOpenerationIml();
        mAdditionScatteredMessage = new AdditionMessageManage();
        mPreviewAssist = new PreviewAssist();
    }

    @Override
    @NotProguard
    public void init() {
        mIsInited = true;
        // 防伪解码统计从这里开始计数
        CodeParamsUtils.getInstance().init();
        // Passes whatever listener registerScanListener stored earlier. If none was registered
        // yet, null is passed, and a later registerScanListener call reaches the agent through
        // setOnScanListener instead.
        initDevice(mOnScanListener);
    }

    @Override
    @NotProguard
    public void stopDecode() {
        if (mScanOpenerationIml != null) {
            mScanOpenerationIml.stopDecode();
        }
    }

    /**
     * 在扫描界面调用这个方法
     */
    @Override
    @NotProguard
    public void decodeReset() {
        if (mScanOpenerationIml != null) {
            LogUtil.i(tag, "decodeReset");
            mScanOpenerationIml.decodeReset();
        }
    }

    /**
     * 多屏设置解码区域
     *
     * @param screenInfo 返回的解码区域的[距离屏幕左上角的  和 解码区域的宽高]
     *                   非多屏的时候 不需要设置
     */
    @Override
    @NotProguard
    public void setScreenInfo(ScreenInfo screenInfo) {
        if (mScanOpenerationIml != null) {
            mScanOpenerationIml.setScreenInfo(screenInfo);
        }
    }

    @Override
    @NotProguard
    public void statScan(Activity activity, TextureView textureView) {
        if (!mIsInited) {
            Log.e("priberio", "PriberioScanManage 未被初始化");
            return;
        }
        if (activity == null || textureView == null) {
            Log.e("priberio", "textureView或activity为null");
            return;
        }
        // The decoder is reset before the camera opens, so frames of the new session reach a
        // decoder whose state has been reset rather than state left from the last session.
        decodeReset();
        openDevice(activity, textureView);
    }

    @Override
    @NotProguard
    public void stopScan() {
        if (!mIsInited) {
            Log.e("priberio", "PriberioScanManage 未被初始化");
        }
        // Decoding is stopped before the camera closes, the reverse of the order used in statScan.
        stopDecode();
        closeDevice();
    }

    @Override
    @NotProguard
    public void registerScanListener(OnScanListener onScanListener) {
        mOnScanListener = onScanListener;
        // setOnScanListener only reaches the camera agent once init has created it; before that,
        // the listener waits in mOnScanListener and init hands it over.
        setOnScanListener(mOnScanListener);
    }

    @Override
    @NotProguard
    public void unRegisterScanListerer(OnScanListener onScanListener) {
        // The argument is not checked. The stored field and the camera agent's listener are
        // cleared.
        mOnScanListener = null;
        setOnScanListener(null);
    }

    @Override
    @NotProguard
    public boolean switchFlashlight(boolean isOpen) {
        return super.switchFlashlight(isOpen);
    }

    @Override
    @NotProguard
    public int setScanMode(int codeType) {
        // Without a decoder controller the mode is returned unchanged and nothing is switched.
        if (mScanOpenerationIml == null) {
            return codeType;
        }
        // Each known constant selects one decoder mode, and 3 is passed to qrModle directly. Any
        // other value falls back to tracSource, but the argument itself is still returned, so the
        // return value does not show which mode was applied.
        switch (codeType) {
            case DecodeConstant.DECODE_MODE_TRAC_SOURCE:
                mScanOpenerationIml.tracSource();
                break;
            case DecodeConstant.DECODE_MODE_ANTI_COUNTERFEITING:
                mScanOpenerationIml.antiCounterfeiting();
                break;
            case DecodeConstant.DECODE_MODE_QR:
                mScanOpenerationIml.scanQr();
                break;
            case 3:
                mScanOpenerationIml.qrModle(3);
                break;
            default:
                mScanOpenerationIml.tracSource();
                break;
        }
        return codeType;
    }

    @Override
    @NotProguard
    public void setLocationDetails(double longitude, double latitude, String address) {
        if (mAdditionScatteredMessage != null) {
            mAdditionScatteredMessage.setLocationDetails(longitude, latitude, address);
        }
    }

    @Override
    @NotProguard
    public void setUserName(String userName) {
        if (mAdditionScatteredMessage != null) {
            mAdditionScatteredMessage.setUserName(userName);
        } else {
            Constants.AppInfo.userName = userName;
        }
    }


    @Override
    public void setAppInfo(AppInfo appInfo) {
        mAdditionScatteredMessage.setAppInfo(appInfo);
    }

    @Override
    public void setPhoneInfo(PhoneInfo phoneInfo) {
        mAdditionScatteredMessage.setPhoneInfo(phoneInfo);
    }

    /**
     * @param ivFrame     扫码框布局
     * @param textureView 扫码界面的 TextureView
     *                    调用这个方法设置扫描框，
     */
    public void setPreviewAssist(ImageView ivFrame, TextureView textureView) {
        if (mPreviewAssist == null) {
            LogUtil.i(tag, "mPreviewAssist为空:");
            return;
        }
        // The frame view and the TextureView are measured together into a ScreenInfo, which then
        // goes through setScreenInfo to the decoder, so callers need not build the decode area
        // themselves.
        ScreenInfo screenInfo = mPreviewAssist.getScreenInfo(ivFrame, textureView);
        setScreenInfo(screenInfo);
    }

    /**
     * 设置前后置相机
     * @param isFrontCamera true 前置相机
     *                      false 后置相机
     */
    public void setCamera(boolean isFrontCamera) {
        // A static field, so the choice is shared by every manager instance rather than stored on
        // this one.
        ScanConstant.isFrontCamera = isFrontCamera;
    }
}
