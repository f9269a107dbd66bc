/*
 * Turns camera preview frames into decode results through a lazily created singleton. beginDecode
 * runs the network and authorization checks (skipped in qr mode) and submits one pool task per
 * frame. The task takes the Y plane from Camera1 NV21 or Camera2 data and maps the on-screen
 * scanning frame into image coordinates, caching the result. In tracing and authentication modes
 * it crops to a region for DecodeManager; in qr mode it rotates the crop for ZXing. Results become
 * ScanResult messages on a ResultHandler. Two volatile flags let only the first success through
 * until decodeReset, and setScreenInfo must come first or the whole image is scanned.
 */
package com.priberio.lib.decode.decode;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixletra.lib.DecodeManager;
import com.ixletra.lib.bitmap.FileSaveUtil;
import com.priberio.lib.decode.BarcodeFormat;
import com.priberio.lib.decode.DecodeEntry;
import com.priberio.lib.decode.DecodeResultDispose;
import com.priberio.lib.decode.authorization.SDKManager;
import com.priberio.lib.decode.camera.callback.info.Camera2Info;
import com.priberio.lib.decode.camera.callback.info.CameraInfo;
import com.priberio.lib.decode.camera.callback.info.CameraOneInfo;
import com.priberio.lib.decode.code.CrudeCodeDispose;
import com.priberio.lib.decode.code.model.Code;
import com.priberio.lib.decode.code.model.CodeDrawingInfo;
import com.priberio.lib.decode.code.model.ScanType;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.decode.constant.DecodeConstant;
import com.priberio.lib.decode.decode.image.YUVDealWith;
import com.priberio.lib.decode.decode.info.DecodeResultInfo;
import com.priberio.lib.decode.decode.info.ScreenInfo;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.decode.scan.result.ResultHandler;
import com.priberio.lib.decode.scan.result.ScanResult;
import com.priberio.lib.decode.scan.result.test.TestInfo;
import com.priberio.lib.decode.thread.ThreadPool;
import com.priberio.lib.utils.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ImageDecode1 {

    private static final String TAG = "ImageDecode1";
    /**
     * Created once by getInstance, which checks it again inside a lock on the class.
     */
    private static ImageDecode1 mImageDecode;
    /**
     * Native decoder for tracing and authentication frames, built in init and used by
     * decodeSTCode.
     */
    private DecodeManager mDecodeManager;
    /**
     * Static, so every caller shares one mode; setDecodeMode changes it, and each worker task
     * reads it when it runs, not when it is submitted.
     */
    private static ScanType mScanType = ScanType.tracing;
    /* 扫描框的坐标信息 */
    Rect mScanningFrameInfo;
    /* 我们自定义的预览框大小 */
    Point mTextureViewSize;
    /**
     * Gets every non-qr success through codeDealWith, together with this instance.
     */
    DecodeResultDispose mDecodeResultDispose;
    /* 结果的回调 */
    private OnScanListener mOnScanListener;
    /* 传递线程里面的信息到主线程 */
    private ResultHandler mResultHandler;
    /**
     * One object, created at the first success and overwritten by each later one; it is never
     * reallocated.
     */
    private DecodeResultInfo mDecodeResultInfo;
    /* 相应条件下的扫描框区域 */
    private Rect mScanningFrameRect;

    /* 是否接收处理图片的数据 */
    private volatile boolean mIsReceiceData = true;
    /* 是否解码成功 */
    private volatile boolean mIsDecodeOKed = true;
    /* 是否进行条码解码 */
    private volatile boolean mIsDecode = true;
    private Runnable mRunnable;
    /* 扫描的BarcodeFormat */
    private BarcodeFormat barcodeFormat;
    /* 防重的Set集合 */
    private Set<String> decodeSet = new LinkedHashSet<>();

    private Random mRandom = new Random();

    /**
     * Set once in init and never changed, so every ZXing decode uses the same hints.
     */
    private Map<DecodeHintType, Object> hints;
    /**
     * Stateful and shared by all frames; decodeQRZxing holds the instance lock while using it and
     * resets it after each attempt.
     */
    private MultiFormatReader multiFormatReader;

    // 认证标识
    private int authenticIdentification_decode_count = 0;
    private int authenticIdentification_decode_min_value = 0;


    /**
     * The result dispatcher is built before init, but nothing in init depends on it.
     */
    private ImageDecode1() {
        mDecodeResultDispose = new DecodeResultDispose();
        init();
    }

    public static ImageDecode1 getInstance() {
        if (mImageDecode == null) {
            synchronized (ImageDecode1.class) {
                if (mImageDecode == null) {
                    mImageDecode = new ImageDecode1();
                }
            }
        }
        return mImageDecode;
    }

    /**
     * Sets up both decoders once per instance; the zbar-style formats 2 and 1 are used only by
     * deCodeZbar.
     */
    private void init() {
        mDecodeManager = new DecodeManager();
        /* zBar解码格式 */
        barcodeFormat = new BarcodeFormat();
        barcodeFormat.add(2);
        barcodeFormat.add(1);

        ArrayList<Object> decodeFormats = new ArrayList<>();
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    /**
     * 开始解码
     *
     * @param isCameraOne  是不是camera1.0
     * @param cameraInfo   扫描的信息
     * @param mOnScanListener 结果回调
     */
    public void beginDecode(final boolean isCameraOne, final CameraInfo cameraInfo, OnScanListener mOnScanListener) {
        // Stored before the checks, so the failure callbacks below reach this listener, but only
        // if no ResultHandler exists yet. The handler keeps the listener it was built with until
        // stopDecode drops it.
        this.mOnScanListener = mOnScanListener;

        // Qr mode skips the network and authorization checks. Other modes fail fast with
        // NO_NETWORK_EXCEPTION or PRIBERIO_KEY_ERROR and submit no task.
        if (ScanType.qr != mScanType) {
            //没有网络则不允许识别
            if (!Constants.NetInfo.isHaveNet) {
                // Both failure states are tagged with the authenticIdentification type, whatever
                // the current mode.
                decodeStateCallBack("网络错误", ScanListener.NO_NETWORK_EXCEPTION, ScanType.authenticIdentification.getValue());
                return;
            }

            //授权验证结果
            if (!SDKManager.getInstance().isAuthorization()) {
                decodeStateCallBack("秘钥未授权", ScanListener.PRIBERIO_KEY_ERROR, ScanType.authenticIdentification.getValue());
                return;
            }
        }

        /* 在Runnable中进行相应的解析数据 */
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Frames that arrive after a success, decodePause or stopDecode end here. A task
                // already past this check still runs, so the success path checks mIsDecodeOKed
                // again under a lock.
                if (!mIsReceiceData) {
                    return;
                }

                // Camera1 frames come as NV21 with plain width and height; Camera2 frames carry a
                // Y buffer plus stride and crop data.
                if (isCameraOne) {
                    CameraOneInfo cameraOneInfo = cameraInfo.getCameraOneInfo();
                    byte[] yData = cameraOneDataAnalysis(cameraOneInfo);
                    if (ScanType.qr != mScanType) {
                        yDataDecodeST(yData, cameraOneInfo.getWidth(), cameraOneInfo.getHeight(), mScanType);
                    } else {
                        yDataDecodeQR(yData, cameraOneInfo.getWidth(), cameraOneInfo.getHeight(), ScanType.qr);
                    }
                } else {
                    Camera2Info camera2Info = cameraInfo.getCamera2Info();
                    byte[] yData = camera2DataAnalysis(camera2Info);
                    if (ScanType.qr != mScanType) {
                        yDataDecodeST(yData, camera2Info.getImageWidth(), camera2Info.getImageHeight(), mScanType);
                    } else {
                        yDataDecodeQR(yData, camera2Info.getImageWidth(), camera2Info.getImageHeight(), ScanType.qr);
                    }
                }
            }
        };
        // Each frame becomes its own task off the caller's thread, so tasks can overlap. That is
        // why the flags are volatile and success is settled under a lock on the class.
        ThreadPool.getInstance().getFixedExecutor().submit(runnable);
    }

    private String deCodeZbar(byte[] nv21Y, int imageWidth, int imageHeight, int width, int height) {
        // Decodes the whole buffer: offset 0,0 and a crop the same size as the image.
        return DecodeEntry.getDecodeResult(barcodeFormat, nv21Y, imageWidth, imageHeight, 0, 0, width, height);
    }

    /* 处理Camera2.0传来的原始数据 */
    private byte[] camera2DataAnalysis(Camera2Info camera2Info) {
        // A packed Y plane is exactly width*height bytes (640x480 gives 307200); any other length
        // means the rows carry stride padding, which the filter removes using the crop rect and
        // strides.
        int imageWidth = camera2Info.getImageWidth();
        int imageHeight = camera2Info.getImageHeight();
        int imageSize = imageHeight * imageWidth;

        byte[] yData = camera2Info.getyData();
        if (yData.length != imageSize) {
            /* 数据长度不等于图像尺寸时过滤出Y通道数据 */
            yData = YUVDealWith.filterYUV420_888YAisle(camera2Info.getImageCropRect(), camera2Info.getyRowStride(), camera2Info.getyPixelStride(), camera2Info.getyData());
        }
        return yData;
    }

    /* 处理camera1.0传来的原始数据 */
    private byte[] cameraOneDataAnalysis(CameraOneInfo cameraOneInfo) {
        // NV21 begins with the full-resolution Y plane; only luminance is passed on to the
        // decoders.
        byte[] srcNv21 = cameraOneInfo.getImageData();
        /* 提取NV21数据中的Y通道数据 */
        return YUVDealWith.getNV21YAisle(srcNv21, cameraOneInfo.getWidth(), cameraOneInfo.getHeight());
    }

    /**
     * 处理Y通道数据获取扫描框内的Y通道数据
     * 1：获取扫描框区域
     * 2：调整扫描区域图像
     * 3：获取切割后的Y通道数据
     * 4：调用解码器进行相应的解析
     *
     * @param yData      Y通道数据
     * @param imageWidth 图片的宽度
     * @param imageHeight 图片的高度
     */
    private void yDataDecodeST(byte[] yData, int imageWidth, int imageHeight, ScanType st) {
        /* 已经处理好的Y通道数据 */
        byte[] grayBuffer = null;

        /* 根据预览框的大小来获取扫描框在屏幕的位置相应具体的区域 */
        Rect scanningRect = getScanningRect(imageWidth, imageHeight);
        /* 获取扫描框中的Y通道数据 */
        byte[] cutOutYAisleData = YUVDealWith.cutOutYAisle(yData, imageWidth, imageHeight, scanningRect);
        /* 获取720x720的中心区域 */
        Rect littleCenterRect = YUVDealWith.getLittleCenterRect(scanningRect.width(), scanningRect.height(), 720, 720);
        // A non-square frame is first cropped to a square on its shorter side, so the code is not
        // stretched. For a 900x600 frame the side is 600; if snRect comes back 720 wide, 600 is
        // not larger, so the square is padded by complementGraphYAisle instead of cropped.
        if (scanningRect.height() != scanningRect.width()) {
            /* 扫描框不是正方形才进行扣图，防止拉扯图像导致 条码的形状发生变化 */
            byte[] aisArray = YUVDealWith.cutOutYAisleAccordingMin(cutOutYAisleData, scanningRect.width(), scanningRect.height());
            int min = Math.min(scanningRect.width(), scanningRect.height());
            Rect snRect = YUVDealWith.getLittleCenterRect(min, min, 720, 720);
            if (scanningRect.height() <= scanningRect.width()) {
                if (scanningRect.height() > snRect.width()) {
                    grayBuffer = YUVDealWith.cutOutYAisle(aisArray, scanningRect.height(), snRect);
                } else {
                    grayBuffer = YUVDealWith.complementGraphYAisle(aisArray, scanningRect.height(), scanningRect.height(), snRect);
                }
            } else {
                if (scanningRect.width() > snRect.width()) {
                    grayBuffer = YUVDealWith.cutOutYAisle(aisArray, scanningRect.width(), snRect);
                } else {
                    grayBuffer = YUVDealWith.complementGraphYAisle(aisArray, scanningRect.width(), scanningRect.width(), snRect);
                }
            }
        } else {//如果扫描框是正方形则不需要进行裁取
            // Square frames skip the min-side crop. They are cropped to the centre region when
            // larger than it and padded when not.
            if (scanningRect.width() > littleCenterRect.width()) {
                grayBuffer = YUVDealWith.cutOutYAisle(cutOutYAisleData, scanningRect.width(), scanningRect.height(), littleCenterRect);
            } else {
                grayBuffer = YUVDealWith.complementGraphYAisle(cutOutYAisleData, scanningRect.width(), scanningRect.height(), littleCenterRect);
            }
        }
        /* 调用解码器进行相应的解码 */
        int width = imageWidth > imageHeight ? imageWidth : imageHeight;
        // DecodeManager gets the larger image side as its width argument, for example 1920 for a
        // 1920x1080 frame, not the side of grayBuffer. Qr mode never reaches here, because
        // beginDecode sends qr frames to yDataDecodeQR.
        if (ScanType.qr != mScanType) {

            decodeSTCode(grayBuffer, width, st);
        }
    }

    /**
     * 扫二维码中Y通道数据
     * 1：获取扫描框区域
     * 2：调整扫描区域图像
     * 3：获取切割后的Y通道数据
     * 4：调用ZXing进行相应的解析
     *
     * @param yData      Y通道数据
     * @param imageWidth 图片的宽度
     * @param imageHeight 图片的高度
     */
    private void yDataDecodeQR(byte[] yData, int imageWidth, int imageHeight, ScanType scanType) {

        /* 获取扫描框在屏幕的位置获取相应的具体区域 */
        Rect scanningRect = getScanningRect(imageWidth, imageHeight);
        /* 获取扫描框中的Y通道数据 */
        byte[] cutOutYAisleData = YUVDealWith.cutOutYAisle(yData, imageWidth, imageHeight, scanningRect);

        // The same cached scanning rect as the other path, so a frame here shares the mapping done
        // by getScanningRect.
        Log.i(TAG, "扫码区域: " + scanningRect.height() + "========" + scanningRect.width());
        /* 已经处理好的Y通道数据 */
        byte[] data = new byte[cutOutYAisleData.length];
        /* 将Y通道数据 顺时针旋转90°*/
        for (int y = 0; y < scanningRect.height(); y++) {
            for (int x = 0; x < scanningRect.width(); x++) {
                // Rotates clockwise: pixel (x, y) of a W-wide, H-tall crop goes to row x, column
                // H-1-y of an H-wide, W-tall buffer. With W=4 and H=3, pixel (0,0) lands at index
                // 0*3+3-0-1=2, the top-right corner.
                data[x * scanningRect.height() + scanningRect.height() - y - 1] = cutOutYAisleData[x + y * scanningRect.width()];
            }
        }

        /* 调用ZXing进行相应的解码 */
        if (ScanType.qr == scanType) {
            decodeQRZxing(data, scanningRect, scanType);

        }
    }

    /**
     * Returns at once in qr mode, where setDecodeMode clears mIsDecode.
     */
    private void decodeSTCode(final byte[] data, final int width, ScanType type) {

        if (!mIsDecode) {
            return;
        }
        // The timing covers only the native decode call and is stored as the decode time of the
        // result.
        long startTime = System.currentTimeMillis();
        String decodeResult = mDecodeManager.decode(data, width, type.getValue());
        long endTime = System.currentTimeMillis();
        long decodeTime = endTime - startTime;
        // A null result means nothing was found in this frame, and nothing is reported.
        if (decodeResult != null) {
            synchronized (ImageDecode1.class) {
                // Several tasks may succeed at once; only the first to see mIsDecodeOKed true
                // reports. It clears both flags, so later frames are dropped until decodeReset.
                // This lock is the class object, not the instance monitor that the synchronized
                // methods use.
                if (decodeResult != null && mIsDecodeOKed) {
                    mIsReceiceData = false;
                    mIsDecodeOKed = false;
                    //保存调试信息
                    if (Constants.Test.isTest && Constants.DecodeImageInfo.isSave) {
                        // Debug copies are named timestamp_dotSpacing_quality_vid_cid and saved as
                        // 720x720, using fields parsed from the decoded string.
                        String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "priberio" + File.separator + "aaa";
                        CodeDrawingInfo codeDrawingInfo = CrudeCodeDispose.getCodeDrawingInfo(decodeResult);
                        String dotSpacing = codeDrawingInfo.getDotSpacing();
                        String codeDrawingQuality = codeDrawingInfo.getCodeDrawingQuality();
                        Code code = codeDrawingInfo.getCode();
                        String vid = code.getVid();
                        String cid = code.getCid();
                        FileSaveUtil.saveDecodeImage(data, 720, 720, filePath, String.valueOf(System.currentTimeMillis()) + "_" + dotSpacing + "_" + codeDrawingQuality + "_" + vid + "_" + cid);
                    }

                    /* 认证识别 */
                    if (type == ScanType.authenticIdentification) {
                        // Authentication mode also posts QCCODE_LOADED before the shared result
                        // handling; tracing goes only through codeDealWith.
                        decodeStateCallBack(decodeResult, OnScanListener.QCCODE_LOADED, type.getValue());
                    }

                    // Filled while the class lock is held, then handed to the dispatcher from
                    // inside that same lock.
                    if (mDecodeResultInfo == null) {
                        mDecodeResultInfo = new DecodeResultInfo();
                    }
                    mDecodeResultInfo.setCodeValue(decodeResult);
                    mDecodeResultInfo.setScanType(type);
                    mDecodeResultInfo.setDecodeTeim(decodeTime);
                    codeDealWith(mDecodeResultInfo);
                }
            }
        }
    }

    private void decodeQR(final byte[] data, final Rect scanningRect) {
        // Runs a zbar-style decode of the whole buffer on the pool. It uses the same first-success
        // gate and reports QRCODE_SUCCESS with the current mode's type.
        ThreadPool.getInstance().getFixedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String decodeResult = deCodeZbar(data, scanningRect.width(), scanningRect.height(), scanningRect.width(), scanningRect.height());
                if (decodeResult != null) {
                    synchronized (ImageDecode1.class) {
                        if (decodeResult != null && mIsDecodeOKed) {
                            mIsReceiceData = false;
                            mIsDecodeOKed = false;
                            //接口的信息
                            decodeStateCallBack(decodeResult, ScanListener.QRCODE_SUCCESS, mScanType.getValue());
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronized on the instance because the single MultiFormatReader keeps state between decode
     * and reset.
     */
    private synchronized void decodeQRZxing(final byte[] data, Rect scanningRect, ScanType scanType) {
        int width = scanningRect.width();
        int height = scanningRect.height();
        // The buffer is the rotated one, so its data width is the rect's height and its data
        // height the rect's width. A 600x400 rect gives a 400x600 source cropped to the full
        // buffer, with no horizontal flip.
        PlanarYUVLuminanceSource ls = new PlanarYUVLuminanceSource(data, height, width, 0, 0, scanningRect.height(), scanningRect.width(), false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(ls));
        String decodeResult;
        try {
            //保存二维码的测试信息
            String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bbbb";
            // Runs before decoding, so every qr frame is written, including frames where no code
            // is found.
            FileSaveUtil.saveDecodeImage(data, scanningRect.width(), scanningRect.height(), filePath);


            // Throws NotFoundException when no code is present; the catch below only prints it, so
            // the frame is dropped silently.
            decodeResult = multiFormatReader.decode(bitmap).getText();
            LogUtil.i(TAG, "qrcode:" + decodeResult);
            if (decodeResult != null) {
                synchronized (ImageDecode1.class) {
                    // The same first-success gate as decodeSTCode, under the same class lock.
                    if (decodeResult != null && mIsDecodeOKed) {
                        mIsReceiceData = false;
                        mIsDecodeOKed = false;
                        decodeStateCallBack(decodeResult, ScanListener.QRCODE_SUCCESS, scanType.getValue());
                    }
                }
            }
        } catch (NotFoundException e) {
            e.printStackTrace();
        } finally {
            // In finally, so it runs after every attempt, including ones that throw NotFoundException.
            multiFormatReader.reset();
        }

    }

    public void codeDealWith(DecodeResultInfo decodeResultInfo) {
        // Hands this instance to the dispatcher together with the info.
        mDecodeResultDispose.codeDealWith(this, decodeResultInfo);
    }

    /**
     * 回调信息的
     * 1：进行Handler消息的传递
     */
    public void decodeStateCallBack(String result, int state, int scanType) {
        // A new ScanResult for every message, so a later callback can't rewrite one still queued.
        ScanResult scanResult = new ScanResult();
        // The two decodeStateCallBack overloads differ only in the order of the string and state
        // parameters.
        scanResult.result = result;
        scanResult.state = state;
        scanResult.scanType = scanType;
        resultCallBack(scanResult);
    }

    /**
     * 回调信息的
     * 1：进行Handler消息的传递
     */
    public void decodeStateCallBack(int state, String result, int scanType) {
        // Same as the (String, int, int) overload, with state first.
        ScanResult scanResult = new ScanResult();
        scanResult.result = result;
        scanResult.state = state;
        scanResult.scanType = scanType;
        resultCallBack(scanResult);
    }

    /**
     * 数据采集使用
     *
     * @param state    状态码
     * @param result   返回结果
     * @param scanType ;扫描的类型 防伪，二维码
     * @param testInfo 测试信息
     */
    public void testDecodeStateCallBack(int state, String result, int scanType, TestInfo testInfo) {
        // The only callback that attaches testInfo; the others leave it unset.
        ScanResult scanResult = new ScanResult();
        scanResult.result = result;
        scanResult.state = state;
        scanResult.scanType = scanType;
        scanResult.testInfo = testInfo;
        resultCallBack(scanResult);
    }


    public synchronized void resultCallBack(ScanResult scanResult) {
        // Built lazily with whatever listener is stored now, and rebuilt only after stopDecode
        // sets it to null. It shares the instance monitor with stopDecode, so a message is never
        // posted to a handler being torn down.
        if (mResultHandler == null) {
            mResultHandler = new ResultHandler(mOnScanListener);
        }
        // What 1000 is the code stopDecode removes, so queued results from a stopped scan are not
        // delivered.
        Message message = mResultHandler.obtainMessage(1000, scanResult);
        mResultHandler.sendMessage(message);
    }

    /**
     * 设置解码模式：追踪||认证||二维码
     *
     * @param decodeMode ：解码的模式 0：追踪；1：认证；2：二维码
     */
    public synchronized void setDecodeMode(int decodeMode) {
        // An unknown mode falls back to tracing. Only qr clears mIsDecode, and qr also makes
        // beginDecode skip its network and key checks.
        switch (decodeMode) {
            case DecodeConstant.DECODE_MODE_TRAC_SOURCE: {
                mIsDecode = true;
                mScanType = ScanType.tracing;
                break;
            }
            case DecodeConstant.DECODE_MODE_ANTI_COUNTERFEITING: {
                mIsDecode = true;
                mScanType = ScanType.authenticIdentification;
                break;
            }
            case DecodeConstant.DECODE_MODE_QR: {
                mIsDecode = false;
                mScanType = ScanType.qr;
                break;
            }
            default: {
                mIsDecode = true;
                mScanType = ScanType.tracing;
                break;
            }
        }
    }

    /**
     * 恢复识别标志
     */
    public void decodeReset() {
        // Reopens both gates. It is needed after any success, decodePause or stopDecode before
        // another result can be reported.
        LogUtil.i(TAG, "decodeReset");
        mIsReceiceData = true;
        mIsDecodeOKed = true;
    }

    /**
     * 暂停识别数据
     */
    public void decodePause() {
        // Clears the same flags a success clears, so tasks already running cannot report either.
        mIsReceiceData = false;
        mIsDecodeOKed = false;
    }

    /**
     * 停止解码 removeMessages 防止 revicer接口回调重复
     */
    public synchronized void stopDecode() {
        // Clears only mIsReceiceData, so decodeReset is still needed to resume. The handler is
        // dropped so the next callback builds a new one with the current listener. The cleared
        // rect is recomputed from the next frame.
        mIsReceiceData = false;
        if (mResultHandler != null) {
            mResultHandler.removeMessages(1000);
            mResultHandler.stopHandler();
            mResultHandler = null;
        }
        mScanningFrameRect = null;
        decodeSet.clear();
    }

    /**
     * Activity 里面调到的接口
     * 设置扫描框及预览框的坐标信息
     * 目的：得到截取的范围进行解码处理
     *
     * @param screenInfo：一个包含扫描及预览框坐标的对象
     */
    public synchronized void setScreenInfo(ScreenInfo screenInfo) {
        // A null argument keeps the previous sizes. A real one clears the cache so the next frame
        // maps the new frame, under the same monitor as getScanningRect.
        if (screenInfo != null) {
            LogUtil.i(TAG, "ScreenInfo");
            /* Activity 那里传过来的TextureView宽度和高度 */
            mTextureViewSize = screenInfo.getPreviewSize();
            /* Activity 那里传过来的扫描框位置信息 */
            mScanningFrameInfo = screenInfo.getScanningFrameInfo();
            mScanningFrameRect = null;
        }
    }

    /**
     * 根据扫描框及预览框预算出实际扫描的区域
     *
     * @param imageWidth   图片的宽度
     * @param imageHeight 图片的高度
     * @return 返回一个扫描框位置在图片里面的坐标
     */
    private synchronized Rect getScanningRect(int imageWidth, int imageHeight) {
        // Without both sizes the whole image is used, and that fallback is not cached.
        if (mTextureViewSize == null || mScanningFrameInfo == null) {
            LogUtil.w(TAG, "id 失败");
            return new Rect(0, 0, imageWidth, imageHeight);
        } else {
            // The mapping is computed from the first frame's size and reused. If later frames
            // differ in size, the rect stays stale until setScreenInfo or stopDecode clears it.
            if (mScanningFrameRect != null) {
                return mScanningFrameRect;
            } else {
                int screenWidth;int screenHeight;int scanningX;int scanningY;int scanningWidth;int scaningHeight;
                // A portrait view is treated as landscape: its sides are swapped, and so are the
                // frame's top and left and its width and height.
                if (mTextureViewSize.x < mTextureViewSize.y) {
                    // A 1080x1920 portrait view becomes 1920x1080, and a frame with left 240, top
                    // 660 and size 600x600 gives scanningX 660 and scanningY 240.
                    screenWidth = mTextureViewSize.y;
                    screenHeight = mTextureViewSize.x;
                    scanningX = mScanningFrameInfo.top;
                    scanningY = mScanningFrameInfo.left;
                    scanningWidth = mScanningFrameInfo.height();
                    scaningHeight = mScanningFrameInfo.width();
                } else {
                    screenWidth = mTextureViewSize.x;
                    screenHeight = mTextureViewSize.y;
                    scanningX = mScanningFrameInfo.left;
                    scanningY = mScanningFrameInfo.top;
                    scanningWidth = mScanningFrameInfo.width();
                    scaningHeight = mScanningFrameInfo.height();
                }
                Log.i(TAG, "scanningWidth: " + scanningWidth);
                Log.i(TAG, "scaningHeight: " + scaningHeight);
                Log.i(TAG, "screenWidth: " + screenWidth);
                Log.i(TAG, "screenHeight: " + screenHeight);

                // Scales by image/view size, multiplying before the integer divide. Continuing
                // with a 1280x720 image: x=660*1280/1920=440, y=240*720/1080=160, width and height
                // 400, giving Rect(440,160,840,560).
                int x = scanningX * imageWidth / screenWidth;
                int y = scanningY * imageHeight / screenHeight;
                int width = scanningWidth * imageWidth / screenWidth;
                int height = scaningHeight * imageHeight / screenHeight;

                Log.i(TAG, "imageWidth的值: " + imageWidth);
                Log.i(TAG, "imageHeight的值: " + imageHeight);
                Log.i(TAG, "x的值: " + x);
                Log.i(TAG, "y的值: " + y);
                Log.i(TAG, "width的值: " + width);
                Log.i(TAG, "height的值: " + height);

                mScanningFrameRect = new Rect(x, y, x + width, y + height);
                return mScanningFrameRect;
            }
        }
    }


}
