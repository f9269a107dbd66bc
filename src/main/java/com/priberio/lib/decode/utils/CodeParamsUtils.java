/*
 * Accumulates decode statistics in one shared Decodeinfo and posts it through RetrofitManage. init
 * must run first to create the Decodeinfo. Each countCodeInfo call then overwrites the latest
 * device and result fields and adds one to a success or failure counter, one distance bucket and
 * one quality bucket. uploadData sends the current totals with the request on an io thread and
 * results observed on the main thread; the counters are cleared only when init runs again.
 */
package com.priberio.lib.decode.utils;

import okhttp3.ResponseBody;

import com.priberio.lib.decode.decode.Decodeinfo;
import com.priberio.lib.net.RetrofitManage;
import com.priberio.lib.net.callback.NetCallback;
import com.priberio.lib.net.rxjava.NetObserver;
import com.priberio.lib.net.url.NetBaseUrl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * 记录相机信息  上传到云平台
 */
public class CodeParamsUtils {
    private static final String TAG = "CodeParamsUtils";

    private CodeParamsUtils() {
    }

    public static CodeParamsUtils getInstance() {
        // Holder-class idiom: the instance is built on the first getInstance call, and class
        // initialisation guarantees it is created once.
        return CodeParamsUtilsHolder.instance;
    }

    private static class CodeParamsUtilsHolder {
        public static CodeParamsUtils instance = new CodeParamsUtils();
    }

    /**
     * Null until init runs; countCodeInfo dereferences it, so calling it before init throws
     * NullPointerException.
     */
    private Decodeinfo mDecodeinfo;
    /**
     * Created on the first upload and reused by every later subscription.
     */
    NetObserver mNetObserver;

    public void init() {
        // Calling init again replaces the Decodeinfo, discarding every counter gathered so far.
        mDecodeinfo = new Decodeinfo();
    }

    /**
     * 记录解码结果、距离及模糊度区间统计
     */
    public synchronized void countCodeInfo(String vid, String cid, String checkresult, String distanceText, String qualityText, String brand,String osversion,String model,int cameraType) {
        // The method is synchronized on the singleton so concurrent callers cannot interleave
        // increments; these plain fields keep only the last caller's values.
        mDecodeinfo.vid = vid; // 软件版本
        mDecodeinfo.cid = cid; // 厂商
        // Null or empty checkresult becomes -1; non-numeric text makes Integer.parseInt throw
        // NumberFormatException after vid and cid have already been written.
        mDecodeinfo.checkresult = checkresult == null || checkresult.length() == 0 ? -1 : Integer.parseInt(checkresult);
        mDecodeinfo.brand = brand; // 品牌
        mDecodeinfo.osversion = osversion; // osversion
        mDecodeinfo.model = model; // 设备名称
        mDecodeinfo.cameraType = cameraType;
        // Missing distance and quality text also default to -1, which then falls into the lowest
        // bucket of each histogram.
        int codeDistance = distanceText == null || distanceText.length() == 0 ? -1 : Integer.parseInt(distanceText);
        int codePicQuality = qualityText == null || qualityText.length() == 0 ? -1 : Integer.parseInt(qualityText);

        mDecodeinfo.codeDistance = codeDistance;
        mDecodeinfo.picQuality = codePicQuality;

        // Only a checkresult of exactly 0 counts as success; the -1 default counts as failure.
        if (mDecodeinfo.checkresult == 0) {
            mDecodeinfo.decodeSuc++;
        } else {
            mDecodeinfo.decodeFail++;
        }
        // 记录解码距离区间
        if (codeDistance <= 50) {
            mDecodeinfo.minInterval050++;
        } else if (codeDistance > 50 && codeDistance <= 80) {
            mDecodeinfo.minInterval5080++;
        } else if (codeDistance > 80 && codeDistance <= 90) {
            mDecodeinfo.minInterval8090++;
        } else if (codeDistance > 90 && codeDistance <= 100) {
            mDecodeinfo.minInterval90100++;
        } else if (codeDistance > 100 && codeDistance <= 110) {
            mDecodeinfo.minInterval100110++;
        } else if (codeDistance > 110 && codeDistance <= 120) {
            mDecodeinfo.minInterval110120++;
        } else if (codeDistance > 120 && codeDistance <= 130) {
            mDecodeinfo.minInterval120130++;
        } else if (codeDistance > 130 && codeDistance <= 140) {
            mDecodeinfo.minInterval130140++;
        } else if (codeDistance > 140 && codeDistance <= 150) {
            mDecodeinfo.minInterval140150++;
        } else if (codeDistance > 150 && codeDistance <= 160) {
            mDecodeinfo.minInterval150160++;
        } else if (codeDistance > 160 && codeDistance <= 170) {
            mDecodeinfo.minInterval160170++;
        } else if (codeDistance > 170 && codeDistance <= 180) {
            mDecodeinfo.minInterval170180++;
        } else if (codeDistance > 180 && codeDistance <= 190) {
            mDecodeinfo.minInterval180190++;
        } else if (codeDistance > 180 && codeDistance <= 190) {
            mDecodeinfo.minInterval180190++;
        } else if (codeDistance > 190 && codeDistance <= 200) {
            mDecodeinfo.minInterval190200++;
        } else if (codeDistance > 200 && codeDistance <= 220) {
            mDecodeinfo.minInterval200220++;
        } else if (codeDistance > 220 && codeDistance <= 240) {
            mDecodeinfo.minInterval220240++;
        } else if (codeDistance > 240 && codeDistance <= 260) {
            mDecodeinfo.minInterval240260++;
        } else if (codeDistance > 260 && codeDistance <= 280) {
            mDecodeinfo.minInterval260280++;
        } else if (codeDistance > 280 && codeDistance <= 300) {
            mDecodeinfo.minInterval280300++;
        } else if (codeDistance > 300) {
            mDecodeinfo.maxInterval300++;
        }

        // 记录模糊度区间
        if (codePicQuality <= 50) {
            mDecodeinfo.minQuality050++;
        } else if (codePicQuality > 50 && codePicQuality <= 80) {
            mDecodeinfo.minQuality5080++;
        } else if (codePicQuality > 80 && codePicQuality <= 90) {
            mDecodeinfo.minQuality8090++;
        } else if (codePicQuality > 90 && codePicQuality <= 100) {
            mDecodeinfo.minQuality90100++;
        } else if (codePicQuality > 100 && codePicQuality <= 110) {
            mDecodeinfo.minQuality100110++;
        } else if (codePicQuality > 110 && codePicQuality <= 120) {
            mDecodeinfo.minQuality110120++;
        } else if (codePicQuality > 120 && codePicQuality <= 130) {
            mDecodeinfo.minQuality120130++;
        } else if (codePicQuality > 130 && codePicQuality <= 140) {
            mDecodeinfo.minQuality130140++;
        } else if (codePicQuality > 140 && codePicQuality <= 150) {
            mDecodeinfo.minQuality140150++;
        } else if (codePicQuality > 150 && codePicQuality <= 160) {
            mDecodeinfo.minQuality150160++;
        } else if (codePicQuality > 160 && codePicQuality <= 170) {
            mDecodeinfo.minQuality160170++;
        } else if (codePicQuality > 170 && codePicQuality <= 180) {
            mDecodeinfo.minQuality170180++;
        } else if (codePicQuality > 180 && codePicQuality <= 190) {
            mDecodeinfo.minQuality180190++;
        } else if (codePicQuality > 180 && codePicQuality <= 190) {
            mDecodeinfo.minQuality180190++;
        } else if (codePicQuality > 190 && codePicQuality <= 200) {
            mDecodeinfo.minQuality190200++;
        } else if (codePicQuality > 200 && codePicQuality <= 220) {
            mDecodeinfo.minQuality200220++;
        } else if (codePicQuality > 220 && codePicQuality <= 240) {
            mDecodeinfo.minQuality220240++;
        } else if (codePicQuality > 240 && codePicQuality <= 260) {
            mDecodeinfo.minQuality240260++;
        } else if (codePicQuality > 260 && codePicQuality <= 280) {
            mDecodeinfo.minQuality260280++;
        } else if (codePicQuality > 280 && codePicQuality <= 300) {
            mDecodeinfo.minQuality280300++;
        } else if (codePicQuality > 300 && codePicQuality <= 350) {
            mDecodeinfo.maxQuality300350++;
        } else if (codePicQuality > 350 && codePicQuality <= 400) {
            mDecodeinfo.maxQuality350400++;
        } else if (codePicQuality > 400 && codePicQuality <= 450) {
            mDecodeinfo.maxQuality400450++;
        } else if (codePicQuality > 450 && codePicQuality <= 500) {
            mDecodeinfo.maxQuality450500++;
        } else if (codePicQuality > 500) {
            mDecodeinfo.maxQuality500++;
        }
    }

    /**
     * 上传数据
     */
    public void uploadData() {
        // Creates the service for the base URL from NetBaseUrl on every call and posts the shared
        // Decodeinfo.
        Observable<Response<ResponseBody>> observable = mRetrofitManage
                .createService(NetBaseUrl.getNoDefaultIpFile())
                .postJsonNet("decodeinfos/insert",mDecodeinfo);
        if (mNetObserver == null) {
            // All three callbacks are empty, so the outcome of an upload is ignored and the
            // counters are left unchanged.
            mNetObserver = new NetObserver(new NetCallback() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onResponse(String msg) {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
        // subscribeOn runs the request on the io scheduler and observeOn delivers callbacks on the
        // Android main thread; nothing is sent until subscribe is called.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mNetObserver);
    }

    /**
     * Field initialisers run when the singleton is constructed, so this is ready before uploadData
     * can be called even though it is declared last.
     */
    RetrofitManage mRetrofitManage = new RetrofitManage();

}
