/*
 * Manages SDK authorization through a lazily created singleton. initialize checks for an
 * Application context; getSDKAuthorizaion then reuses scan parameters cached in shared preferences
 * when they were saved under a day ago. Otherwise it posts package name, manifest key, device
 * model, OS type and SDK version to plugins/checksdk. Either path hands the resulting ScanInfo to
 * AdditionMessageManage, posts it under "key_sdk_info" through LiveBus and sets a static
 * authorization flag. A successful network reply also rewrites the cached parameters and their
 * timestamp. Once the flag is true, later requests return at once.
 */
package com.priberio.lib.decode.authorization;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.priberio.lib.SystemUtil;
import com.priberio.lib.decode.annotation.NotProguard;
import com.priberio.lib.decode.authorization.model.AuthorizationDetails;
import com.priberio.lib.decode.authorization.model.AuthorizationModle;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.scan.addition.AdditionMessageManage;
import com.priberio.lib.decode.scan.model.ScanInfo;
import com.priberio.lib.event.LiveBus;
import com.priberio.lib.net.RetrofitManage;
import com.priberio.lib.net.callback.NetCallback;
import com.priberio.lib.net.rxjava.NetObserver;
import com.priberio.lib.utils.sharedpreferences.SpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@NotProguard
public class SDKManager {

    private static final String TAG = SDKManager.class.getSimpleName();
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. A cache younger than this is tried before the network.
     */
    private final long CHECK_TIME = 24 * 60 * 60 * 1000; // 校验时间是1天

    private static SDKManager mSDKSdkManager;
    /**
     * Static, so the result is shared by the whole process. Only a rejected reply or a network
     * error sets it back to false.
     */
    private static boolean mIsAuthorization = false;

    private RetrofitManage mRetrofitManage;
    private NetObserver mNetObserver;

    private SDKManager() {

    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static SDKManager getInstance() {
        if (mSDKSdkManager == null) {
            synchronized (SDKManager.class) {
                if (mSDKSdkManager == null) {
                    mSDKSdkManager = new SDKManager();
                }
            }
        }
        return mSDKSdkManager;
    }


    @NotProguard
    public void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        // The Application context is what reaches the preference reads and writes, including those
        // in the network callback.
        if (!(context instanceof Application)) {
            throw new RuntimeException("context must be an Application Context");
        }

        getSDKAuthorizaion(context);
    }

    /**
     * 获取interface授权信息
     */
    public void getSDKAuthorizaion(Context context) {
        // Already authorized means no cache read and no request.
        if (isAuthorization()) return;
        // A missing timestamp defaults to 0, making the elapsed time the full current epoch time,
        // far above CHECK_TIME, so the network is used. Example: a save 10 hours ago gives
        // 36,000,000 < 86,400,000, so the cache is tried.
        long loadTime = SpUtil.getLong(context, "key_authorization_time", 0);
        long loadCusTime = System.currentTimeMillis() - loadTime;
        if (loadCusTime < CHECK_TIME) {
            // 本地缓存的授权信息在有效期之内
            boolean loadSuccess = loadLocatAuthorization(context);
            // A failed cache load (no entry or no parsable object) falls through to the network
            // request.
            if (loadSuccess) return; // 加载成功，不进行网络权限获取
        }
        // 一天进行一次缓存更新
        authorizationVerify(context);
    }

    /**
     * 从本地进行获取授权
     */
    public boolean loadLocatAuthorization(Context context) {
        String json = SpUtil.getString(context, "key_authorization_key", null);
        // Null and empty stored text both count as no cache.
        if (json == null || json.length() <= 0) return false;
        ScanInfo scanInfo = JSON.parseObject(json, ScanInfo.class);
        if (scanInfo == null) return false;
        // Applies the cached parameters exactly as a successful network reply does, under the same
        // event key.
        new AdditionMessageManage().setScanInfo(scanInfo);
        LiveBus.getDefault().postStickyEvent("key_sdk_info", scanInfo);
        mIsAuthorization = true;
        return true;
    }

    /**
     * 根据包名和key的验证
     */
    private void authorizationVerify(Context context) {
        String packageName = SystemUtil.getPackageName(context);
        String key = getSDKKey(context);

        // Builds the request body. The sdkVersion setter repeats the value the constructor already
        // assigns.
        AuthorizationModle authorizationModle = new AuthorizationModle();
        authorizationModle.setPackagename(packageName);
        authorizationModle.setSuntechkey(key);
        authorizationModle.setModel(SystemUtil.getModel());
        authorizationModle.setOstype("0");
        authorizationModle.setSdkVersion(Constants.SDKVERSION);

        if (mRetrofitManage == null) {
            mRetrofitManage = new RetrofitManage();
        }

        // The observer is built once and reused, so its callback keeps the context from the first
        // call that created it.
        if (mNetObserver == null) {
            mNetObserver = new NetObserver(new NetCallback() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onResponse(String netResult) {
                    AuthorizationDetails authorizationDetails =
                            JSON.parseObject(netResult, AuthorizationDetails.class);
                    // Code "0" means granted. Any other code clears the flag, and no cache is
                    // written.
                    if ("0".equals(authorizationDetails.getCode())) {
                        // Copies camera type, distance limits, picture quality and dot size from
                        // the reply into the ScanInfo.
                        ScanInfo scanInfo = new ScanInfo();
                        scanInfo.setCameraType(authorizationDetails.getCameraType());
                        scanInfo.setMaxDistance(authorizationDetails.getMinDistance());
                        scanInfo.setMinDistance(authorizationDetails.getMaxDistance());
                        scanInfo.setPicQuality(authorizationDetails.getPicQuality());
                        scanInfo.setMaxDotSize(authorizationDetails.getDotSize());
                        new AdditionMessageManage().setScanInfo(scanInfo);
                        Log.i(TAG, "mIsAuthorization为true: ");
                        LiveBus.getDefault().postStickyEvent("key_sdk_info", scanInfo);
                        // The JSON and timestamp written next are exactly what
                        // loadLocatAuthorization and getSDKAuthorizaion read back on later calls.
                        mIsAuthorization = true;
                        // 授权参数缓存
                        SpUtil.putString(context, "key_authorization_key", JSON.toJSONString(scanInfo));
                        // 授权时间缓存
                        SpUtil.putLong(context, "key_authorization_time", System.currentTimeMillis());
                    } else {
                        mIsAuthorization = false;
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // On failure the flag stays false, so the next getSDKAuthorizaion call checks
                    // the cache again and may retry the request.
                    mIsAuthorization = false;
                }
            });
        }

        // The request runs on an IO thread, and the callback is delivered on the Android main
        // thread.
        mRetrofitManage.createService()
                .postJsonNet("plugins/checksdk", authorizationModle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mNetObserver);
    }

    /**
     * 获取授权的key
     */
    public String getSDKKey(Context context) {
        // Reads the "com.priberio.lbsapi.API_KEY" manifest meta-data. Returns "" when the package
        // info or meta-data is missing, and null when meta-data exists without that key.
        String packageName = SystemUtil.getPackageName(context);
        String key = "";
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Bundle mataData = null;
        if (appInfo != null) {
            mataData = appInfo.metaData;
        }
        if (mataData != null) {
            key = mataData.getString("com.priberio.lbsapi.API_KEY");
        }
        return key;
    }

    public boolean isAuthorization() {
        return mIsAuthorization;
    }

    @NotProguard
    public void changeNetState(boolean netState) {
        // Forwards the network state to a new AdditionMessageManage instance.
        new AdditionMessageManage().setNetState(netState);
    }
}
