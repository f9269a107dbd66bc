/*
 * Routes each decode result by scan type: QR values go straight to the listener, tracing codes go
 * to the server, and authentication codes pass through whitelist, scan-mode, decode-state,
 * print-quality and dot-spacing checks before being submitted, reported as copies or sent back for
 * another frame. codeDealWith stores the ImageDecode1 it is given, and every later callback, pause
 * and reset goes through that stored decoder. netSubmit posts a CodeInfo built from the code and
 * from global device, location and app values, and its observer turns the server reply into a
 * listener callback. Outcomes that should be retried call decodeReset so the decoder tries another
 * frame.
 */
package com.priberio.lib.decode;

import okhttp3.ResponseBody;

import com.alibaba.fastjson.JSON;
import com.priberio.lib.decode.camera.configuration.CameraConfiguration;
import com.priberio.lib.decode.code.CrudeCodeDispose;
import com.priberio.lib.decode.code.model.Code;
import com.priberio.lib.decode.code.model.CodeDrawingInfo;
import com.priberio.lib.decode.code.model.CodeInfo;
import com.priberio.lib.decode.code.model.CrudeCode;
import com.priberio.lib.decode.code.model.ScanType;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.decode.ImageDecode1;
import com.priberio.lib.decode.decode.constant.CheckResult;
import com.priberio.lib.decode.decode.constant.CodeModel;
import com.priberio.lib.decode.decode.constant.CodeType;
import com.priberio.lib.decode.decode.info.DecodeResultInfo;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.decode.scan.result.GoodsDetails;
import com.priberio.lib.decode.scan.result.test.TestInfo;
import com.priberio.lib.decode.utils.CodeParamsUtils;
import com.priberio.lib.net.RetrofitManage;
import com.priberio.lib.net.callback.NetCallback;
import com.priberio.lib.net.rxjava.NetObserver;
import com.priberio.lib.utils.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashSet;
import java.util.Set;

import retrofit2.Response;

public class DecodeResultDispose
{
    private String tag = DecodeResultDispose.class.getSimpleName();

    /**
     * Set in onSubscribe and disposed in closeNet; each netSubmit overwrites it, so only the
     * latest request can be cancelled.
     */
    private              Disposable   mDisposable;

    // 防止底层重复返回识别值
    private Set<String> decodeSet = new LinkedHashSet<>();

    private RetrofitManage mRetrofitManage  = null;
    /**
     * Replaced on every netSubmit, so it refers only to the most recent request's observer.
     */
    private NetObserver    mNetObserver     = null;
    /**
     * Null until the first codeDealWith, and the callback, pause and reset helpers do nothing
     * while it is null.
     */
    private ImageDecode1                      mImageDecode;

    //记录最大的间隔,最小的间隔,最小的质量
    private int                               maxDotSpacing    = 0;
    private int                               minDotSpacing    = 0;
    private int                               minDrawingQuality = 0;

    /**
     * Built with this instance, and only whitelisted authentication codes are handed to it.
     */
    private final Whitelisting                mWhitelisting;

    public DecodeResultDispose()
    {
        mRetrofitManage = new RetrofitManage();
        mWhitelisting = new Whitelisting(this);
    }

    /**
     * The decoder is stored before dispatch so that callbacks made later, including the
     * asynchronous network reply, reach the decoder that produced this result.
     */
    public void codeDealWith(ImageDecode1 imageDecode, DecodeResultInfo decodeResultInfo)
    {
        String codeValue = decodeResultInfo.getCodeValue();
        ScanType scanType = decodeResultInfo.getScanType();

        this.mImageDecode = imageDecode;
        // A scan type not listed here leaves the switch without any callback, pause or reset.
        switch (scanType)
        {
            case tracing:
                queryDealWith(codeValue);
                break;
            case authenticIdentification:
                authenticIdentificationDealWith(decodeResultInfo);
                break;
            case qr:
                qrDealWith(codeValue);
                break;
        }
    }

    /**
     * Tracing scans are always submitted; only the CodeModel sent along changes, and that controls
     * which callback the server reply produces.
     */
    private void queryDealWith(String codeValue)
    {
        CrudeCode crudeCode = CrudeCodeDispose.getCrudeCode(codeValue);
        CodeDrawingInfo codeDrawingInfo =
                CrudeCodeDispose.getCodeDrawingInfoForMarking(crudeCode.getMarkingString());

        // The decode state is cleared so that the request's counterfeit field is empty for tracing
        // scans.
        codeDrawingInfo.setDecodeState("");

        String antiFakeType = codeDrawingInfo.getAntiFakeType();
        // A non-empty anti-fake type other than SCAN means an authentication code was read in
        // tracing mode, so a successful reply is reported as SCAN_MODE_ERROR rather than
        // QCCODE_SUCCESS.
        if (!CodeType.SCAN.value.equals(antiFakeType) && !antiFakeType.isEmpty())
        {
            netSubmit(crudeCode,
                      codeDrawingInfo,
                      ScanType.tracing,
                      CodeModel.SEARECH_DISCERN_ERROR);
        }
        else
        {
            netSubmit(crudeCode, codeDrawingInfo, ScanType.tracing, CodeModel.NORMAL);
        }
    }

    /**
     * Whitelisted codes are handled first and skip every other check; otherwise a tracing code
     * stops with SCAN_MODE_ERROR, and anything else is judged by its decode state.
     */
    private void authenticIdentificationDealWith(DecodeResultInfo decodeResultInfo)
    {

        //通过三级条码结构,获取所需要的信息.
        String codeValue = decodeResultInfo.getCodeValue();
        LogUtil.i(tag, "鉴伪");
        CrudeCode crudeCode = CrudeCodeDispose.getCrudeCode(codeValue);
        CodeDrawingInfo codeDrawingInfo =
                CrudeCodeDispose.getCodeDrawingInfoForMarking(crudeCode.getMarkingString());
        String antiFakeType = codeDrawingInfo.getAntiFakeType();
        Code code = codeDrawingInfo.getCode();

        // Statistics are recorded for every authentication result before any branch, with 2 sent
        // when Camera2 is in use and 1 otherwise.
        CodeParamsUtils.getInstance()
                       .countCodeInfo(code.getVid(), code.getCid(), codeDrawingInfo.getDecodeState(),codeDrawingInfo.getDotSpacing(), codeDrawingInfo.getCodeDrawingQuality(), Constants.PhoneInfo.brand, Constants.PhoneInfo.osVersion, Constants.PhoneInfo.model, CameraConfiguration.isUseCamera2 ? 2 : 1);
        // Decoding is paused after the whitelist handling, so no further frames are processed
        // until something resumes the decoder.
        if (mWhitelisting.isWhiteListing(code))
        {
            mWhitelisting.witeListingDealWith(crudeCode, codeDrawingInfo);
            decodePause();
        }
        else if (CodeType.SCAN.value.equals(antiFakeType) && !antiFakeType.isEmpty())
        {
            // decodeStateCallBack also pauses the decoder, so a wrong-mode code stops scanning.
            decodeStateCallBack(OnScanListener.SCAN_MODE_ERROR, "鉴伪模式扫到溯源码", ScanType.authenticIdentification);
        }
        else
        {
            // The decode-state string is mapped to a CheckResult, and the switch below branches on
            // it.
            CheckResult decodeState = CheckResult.getCheckResult(codeDrawingInfo.getDecodeState());

            // In test mode the running extremes are kept for the whole life of this object, and
            // the test callback does not pause decoding, so the state switch below still runs for
            // the same frame.
            if (Constants.Test.isTest)
            {
                String dotSpacing = codeDrawingInfo.getDotSpacing();
                String codeDrawingQuality = codeDrawingInfo.getCodeDrawingQuality();
                String dotSize = codeDrawingInfo.getDotSize();

                // Quality and spacing must be numeric strings here, otherwise parseInt throws
                // NumberFormatException.
                int tempInt = Integer.parseInt(codeDrawingQuality);
                int tempIntSize = Integer.parseInt(dotSpacing);
                // Zero marks an extreme as not yet set; for spacing readings 12, 9 and 15 the
                // minimum ends at 9 and the maximum at 15.
                if (minDrawingQuality == 0)
                {
                    minDrawingQuality = tempInt;
                }
                if (minDrawingQuality >= tempInt)
                {
                    minDrawingQuality = tempInt;
                }

                if (maxDotSpacing == 0)
                {
                    maxDotSpacing = tempIntSize;
                }
                if (maxDotSpacing <= tempIntSize)
                {
                    maxDotSpacing = tempIntSize;
                }

                if (minDotSpacing == 0)
                {
                    minDotSpacing = tempIntSize;
                }
                if (minDotSpacing > tempIntSize)
                {
                    minDotSpacing = tempIntSize;
                }
                TestInfo testInfo = new TestInfo();
                testInfo.setDecodeState(decodeState.getValue());
                testInfo.setMaxSize(Constants.ScanInfo.MAX_SIZE);
                testInfo.setMinSize(Constants.ScanInfo.MIN_SIZE);
                testInfo.setPicQuality(Constants.ScanInfo.PIC_QUALITY);
                testInfo.setMaxDotSize("" + Constants.ScanInfo.MAX_DOT_SIZE);
                testInfo.setDotSize(dotSize);
                testInfo.setLibPicQuality(codeDrawingQuality);
                testInfo.setMaxDotSpacing(maxDotSpacing + "");
                testInfo.setMinDotSpacing(minDotSpacing + "");
                testInfo.setMinDrawingQuality(minDrawingQuality + "");
                testInfo.setSpacingint(dotSpacing);
                testInfo.setCodeValue(crudeCode.getMarkingString());
                testInfo.setDecodeTeim(decodeResultInfo.getDecodeTeim());
                testDecodeStateCallBack(OnScanListener.TEST_INFO, "测试", ScanType.authenticIdentification, testInfo);
            }

            LogUtil.i(tag, "decodeState:" + decodeState.getValue());

            // Only SUCCESS_0, SUCCESS_6 and FAIL can lead to a network submission; every other
            // state resets the decoder to try the next frame.
            switch (decodeState)
            {
                // 鉴伪成功
                case SUCCESS_0:
                case SUCCESS_6:
                    authenticIdentificationProcess(crudeCode, codeDrawingInfo);
                    break;
                // These states are treated as unusable frames, so decoding is reset without
                // telling the listener.
                case TOOBIG:
                case CODECOPY:
                case MODELERROR_01:
                case MODELERROR_02:
                    decodeReset();
                    break;
                //对于返回失败的需要进行二次处理,根据clqv的数值,如果清晰度可以,那么就按照是否是翻拍码进行提交
                case FAIL:

                    // A FAIL with good enough print quality is treated like a success and judged
                    // by dot spacing; a FAIL with poor or missing quality goes to the failure
                    // handler.
                    if (authenticDecodeCheckQuality(codeDrawingInfo.getCodeDrawingQuality()))
                    {
                        //解码过程,认为有解码结果,但是解码失败了,按照实际的点间距去判定是否是假码还是翻拍码,随意分开提交服务器
                        authenticIdentificationProcess(crudeCode, codeDrawingInfo);
                    }
                    else
                    {
                        //解码失败了,有可能是图片模糊,将结果弹出显示,提醒翻拍,.
                        authenticDecodeFailDealWith(crudeCode, codeDrawingInfo);
                    }
                    break;

                // Unlisted states are retried the same way as TOOBIG.
                default:
                    decodeReset();
                    break;
            }
        }
    }

    /**
     * True only for a non-empty numeric string no greater than PIC_QUALITY; if PIC_QUALITY were
     * 50, "40" and "50" pass, while "60", "" and null fail, and a non-numeric string throws.
     */
    private boolean authenticDecodeCheckQuality(String codeDrawingQuality)
    {
        return codeDrawingQuality != null && codeDrawingQuality.length() > 0 && Integer.parseInt(
                codeDrawingQuality) <= Constants.ScanInfo.PIC_QUALITY;
    }

    /**
     * A failed low-quality frame is reported only when its dot spacing marks it as a copy;
     * otherwise decoding resets so the next frame can be tried.
     */
    private void authenticDecodeFailDealWith(CrudeCode crudeCode, CodeDrawingInfo codeDrawingInfo)
    {
        String dotSpacing = codeDrawingInfo.getDotSpacing();
        int spacingint = Integer.parseInt(dotSpacing);
        // Dot spacing must be numeric, or parseInt throws before the copy check.
        if (isCopyCode(spacingint))
        {
            copyCodeDealWith(crudeCode, codeDrawingInfo);
        }
        else
        {
            decodeReset();
        }
    }

    /**
     * The code is submitted as genuine only when its dot spacing is within MAX_SIZE; wider spacing
     * goes to the copy handler.
     */
    private void authenticIdentificationProcess(CrudeCode crudeCode, CodeDrawingInfo codeDrawingInfo)
    {
        String dotSpacing = codeDrawingInfo.getDotSpacing();
        int spacingint = Integer.parseInt(dotSpacing);
        LogUtil.i(tag, "MAX_SIZE:" + Constants.ScanInfo.MAX_SIZE);
        if (!isCopyCode(spacingint))
        {
            // Pausing before submission stops further frames from being decoded while the request
            // is in flight.
            decodePause();
            netSubmit(crudeCode, codeDrawingInfo, ScanType.authenticIdentification, CodeModel.NORMAL);
        }
        else
        {
            copyCodeDealWith(crudeCode, codeDrawingInfo);
        }
    }

    /**
     * The comparison is strict, so spacing equal to MAX_SIZE counts as genuine; if MAX_SIZE were
     * 10, spacing 10 passes and 11 is a copy.
     */
    private boolean isCopyCode(int spacingint)
    {
        LogUtil.i(tag, "spacingint:" + spacingint);
        LogUtil.i(tag, "MAX_SIZE:" + Constants.ScanInfo.MAX_SIZE);
        return spacingint > Constants.ScanInfo.MAX_SIZE;
    }

    /**
     * The SCAN_RESULT_CODECOPY callback fires on every copy detection, but only the first sighting of each raw
     * code string is submitted. decodeSet is never cleared here, so this holds for the object's
     * lifetime.
     */
    private void copyCodeDealWith(CrudeCode crudeCode, CodeDrawingInfo codeDrawingInfo)
    {
        //复制码的处理,与正常的请求一致,只是在标定的时候,标注为解码成功的.
        String tempCrudeCode = crudeCode.getCrudeCode();
        LogUtil.w(tag, "复制吗");
        decodeStateCallBack(OnScanListener.SCAN_RESULT_CODECOPY, "复制码", ScanType.authenticIdentification);
        if (!decodeSet.contains(tempCrudeCode))
        {
            decodeSet.add(tempCrudeCode);
            // A copy is submitted as decode success with the CODECOPY_ERROR type. onResponse
            // checks that type and ignores the reply, so the user sees only the
            // SCAN_RESULT_CODECOPY already sent.
            codeDrawingInfo.setDecodeState(CheckResult.SUCCESS_0.getValue());
            codeDrawingInfo.setAntiFakeType(CodeModel.CODECOPY_ERROR.value);
            netSubmit(crudeCode,
                      codeDrawingInfo,
                      ScanType.authenticIdentification,
                      CodeModel.CODECOPY_ERROR);
        }
    }

    /**
     * QR results skip the server and the decode-state checks, and the raw value goes straight to
     * the listener with QRCODE_SUCCESS.
     */
    private void qrDealWith(String codeValue)
    {
        decodeStateCallBack(OnScanListener.QRCODE_SUCCESS, codeValue, ScanType.qr);
    }

    /**
     * 请求网络,并且处理返回值
     *
     * @param crudeCode
     * @param codeDrawingInfo
     * @param scanType
     * @param scanCodeState
     */
    public void netSubmit(
            final CrudeCode crudeCode,
            final CodeDrawingInfo codeDrawingInfo,
            final ScanType scanType,
            final CodeModel scanCodeState)
    {
        // The encrypted code form is sent rather than the marking string, along with the current
        // time in milliseconds.
        CodeInfo codeInfo = new CodeInfo();
        codeInfo.setCode(crudeCode.getEncryptionCode());
        codeInfo.setTimestamp("" + System.currentTimeMillis());
        codeInfo.setScantype("" + scanType.getValue());
        // The decode state is sent as the counterfeit field, so callers set it beforehand: cleared
        // for tracing, and SUCCESS_0 for copies.
        codeInfo.setCounterfeit(codeDrawingInfo.getDecodeState());
        codeInfo.setAddr(Constants.LocationInfo.address);
        codeInfo.setLat("" + Constants.LocationInfo.latitude);
        codeInfo.setLon("" + Constants.LocationInfo.longitude);
        codeInfo.setImei(Constants.PhoneInfo.imei);
        codeInfo.setBrand(Constants.PhoneInfo.brand);
        codeInfo.setModel(Constants.PhoneInfo.model);
        codeInfo.setOstype(Constants.PhoneInfo.ostype);
        codeInfo.setOsversion(Constants.PhoneInfo.osVersion);
        codeInfo.setPackgename(Constants.AppInfo.packagename);
        codeInfo.setSuntechkey(Constants.AppInfo.sunkey);

        // An empty or null user name is replaced in the shared Constants value itself, so every
        // later request also sends "-1".
        if (Constants.AppInfo.userName == null || Constants.AppInfo.userName.length() == 0)
        {
            Constants.AppInfo.userName = "-1";
        }

        codeInfo.setUserid(Constants.AppInfo.userName);
        codeInfo.setLang(Constants.AppInfo.lang);
        codeInfo.setSdkVersion(Constants.SDKVERSION);

        // The request is posted as JSON to the relative path plugins/scan against the service
        // built by RetrofitManage.
        Observable<Response<ResponseBody>> observable = mRetrofitManage.createService()
                                               .postJsonNet("plugins/scan", codeInfo);

        // The callbacks capture this call's codeDrawingInfo, scanType and scanCodeState, so each
        // reply is interpreted with the values of its own request.
        mNetObserver =
                new NetObserver(new NetCallback()
                {
                    @Override
                    public void onResponse(String msg)
                    {
                        // The anti-fake type is read when the reply arrives, so a value set on
                        // this same object after submission also affects the outcome.
                        String antiFakeType = codeDrawingInfo.getAntiFakeType();
                        if (!CodeModel.CODECOPY_ERROR.value.equals(antiFakeType))
                        {
                            GoodsDetails goodsDetails =
                                    JSON.parseObject(msg, GoodsDetails.class);
                            serverResultDealWith(scanCodeState, goodsDetails, scanType);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable)
                    {
                        DecodeResultDispose.this.mDisposable = disposable;
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        // A network failure is reported as FAIL with the scan type of this request.
                        decodeStateCallBack(OnScanListener.FAIL, "网络异常", scanType);
                    }
                });

        // Subscribing starts the request, and onSubscribe then stores its Disposable so closeNet
        // can cancel it.
        observable.subscribe(mNetObserver);
    }

    private void serverResultDealWith(
            CodeModel scanCodeState,
            GoodsDetails goodsDetails,
            ScanType scanType)
    {
        // Only server code "0" maps the local state to a callback. Any other code reports FAIL with
        // the server's message.
        if ("0".equals(goodsDetails.getCode()))
        {
            // A state not listed here produces no callback even when the server returns "0".
            switch (scanCodeState)
            {
                case NORMAL:
                    decodeStateCallBack(OnScanListener.QCCODE_SUCCESS, goodsDetails.getErpip(), scanType);
                    break;
                // Both search/discern mismatch states report SCAN_MODE_ERROR.
                case DISCERN_SEARECH_ERROR:
                    decodeStateCallBack(OnScanListener.SCAN_MODE_ERROR, goodsDetails.getErpip(), scanType);
                    break;
                case SEARECH_DISCERN_ERROR:
                    decodeStateCallBack(OnScanListener.SCAN_MODE_ERROR, goodsDetails.getErpip(), scanType);
                    break;
                case CODECOPY_ERROR:
                    decodeStateCallBack(OnScanListener.SCAN_RESULT_CODECOPY, goodsDetails.getErpip(), scanType);
                    break;
                case FAIL:
                    decodeStateCallBack(OnScanListener.FAIL, goodsDetails.getErpip(), scanType);
                    break;
            }
        }
        else
        {
            decodeStateCallBack(OnScanListener.FAIL, goodsDetails.getMsg(), scanType);
        }
    }

    /**
     * Every result callback pauses the decoder first, so scanning stays stopped while the listener
     * handles the result.
     */
    private void decodeStateCallBack(int code, String info, ScanType scanType)
    {
        if (mImageDecode != null)
        {
            mImageDecode.decodePause();
            mImageDecode.decodeStateCallBack(code, info, scanType.getValue());
        }
    }
    /**
     * Unlike decodeStateCallBack, this does not pause, so scanning goes on while test data is
     * reported.
     */
    private void testDecodeStateCallBack(int code, String info, ScanType scanType,TestInfo testInfo)
    {
        if (mImageDecode != null)
        {
            mImageDecode.testDecodeStateCallBack(code, info, scanType.getValue(),testInfo);
        }
    }

    /**
     * Public so outside callers can also restart decoding, and it does nothing before the first
     * codeDealWith.
     */
    public void decodeReset()
    {
        if (mImageDecode != null)
        {
            LogUtil.w(tag, "decodeReset");
            mImageDecode.decodeReset();
        }
    }

    /**
     * Does nothing before the first codeDealWith, because no decoder is stored yet.
     */
    public void decodePause()
    {
        if (mImageDecode != null)
        {
            LogUtil.w(tag, "decodePause");
            mImageDecode.decodePause();
        }
    }

    //关闭请求
    public void closeNet()
    {
        // Only the most recent request's Disposable is kept, and it stays null until a request has
        // subscribed.
        if (mDisposable != null)
        {
            this.mDisposable.dispose();
        }
    }
}
