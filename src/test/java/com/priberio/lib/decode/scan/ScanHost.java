package com.priberio.lib.decode.scan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priberio.lib.decode.authorization.SDKManager;
import com.priberio.lib.decode.camera.view.AutoFitTextureView;
import com.priberio.lib.decode.decode.info.ScreenInfo;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.decode.scan.model.ScanInfo;
import com.priberio.lib.decode.scan.result.ScanResult;
import com.priberio.lib.decode.thread.ThreadPool;
import com.priberio.lib.utils.sharedpreferences.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host app's side of a scan under Robolectric: an Activity with a 640x480 AutoFitTextureView,
 * a back camera, frames made with ZXing's writer, and a listener that records what arrives.
 */
public class ScanHost implements OnScanListener {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final AutoFitTextureView textureView = new AutoFitTextureView(activity);
    public final PriberioScanManage scanManage = new PriberioScanManage();
    /** "qr:", "priberio:" or "error:" with state and result, in the order they arrived. */
    public final List<String> events = new ArrayList<>();
    public final List<ScanResult> testInfos = new ArrayList<>();

    public ScanHost() {
        textureView.layout(0, 0, WIDTH, HEIGHT);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, back);
    }

    /**
     * The licence state of a new app process: no authorization yet. Its cache lives in the
     * preferences, which Robolectric makes anew for each test.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(SDKManager.class, "mSDKSdkManager", null);
        ReflectionHelpers.setStaticField(SDKManager.class, "mIsAuthorization", false);
    }

    /**
     * Authorization cached in the SDK's own preferences, ageMillis old: the way a host that passed
     * the licence check earlier starts.
     */
    public static void cacheAuthorization(Context context, ScanInfo scanInfo, long ageMillis) {
        SpUtil.putString(context, "key_authorization_key", JSON.toJSONString(scanInfo));
        SpUtil.putLong(context, "key_authorization_time", System.currentTimeMillis() - ageMillis);
    }

    /** The app's API key, as its manifest's meta-data gives it. */
    public static void setApiKey(Context context, String key) {
        Bundle metaData = new Bundle();
        metaData.putString("com.priberio.lbsapi.API_KEY", key);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** init, listener, mode, whole frame as scan area, statScan and the surface callback. */
    public void start(int scanMode) {
        scanManage.init();
        scanManage.registerScanListener(this);
        scanManage.setScanMode(scanMode);
        setScanArea(new Rect(0, 0, WIDTH, HEIGHT));
        scanManage.statScan(activity, textureView);
        surfaceAvailable();
    }

    /** The preview surface appears, as the view's surface callback reports it. */
    public void surfaceAvailable() {
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), WIDTH, HEIGHT);
    }

    public void setScanArea(Rect area) {
        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.setPreviewSize(new Point(WIDTH, HEIGHT));
        screenInfo.setScanningFrameInfo(area);
        scanManage.setScreenInfo(screenInfo);
    }

    /** The camera the SDK opened. */
    public Camera camera() {
        Object cameraManage = ReflectionHelpers.getField(scanManage, "mCameraAgent");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(cameraManage, "mCameraAgent"), "mCamera");
    }

    /** A preview frame to the callback the SDK registered on the camera. */
    public void feed(byte[] nv21) {
        shadowOf(camera()).invokePreviewCallback(nv21);
    }

    /** A white NV21 frame with a QR code of text whose top-left corner is at (left, top). */
    public static byte[] qrFrame(String text, int left, int top) {
        byte[] frame = blankFrame((byte) 255);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    frame[(top + y) * WIDTH + left + x] = matrix.get(x, y) ? 0 : (byte) 255;
                }
            }
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
        return frame;
    }

    /** A gray NV21 frame whose first row holds the decoder's text ended by a 0 byte. */
    public static byte[] textFrame(String text) {
        byte[] frame = blankFrame((byte) 128);
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, frame, 0, bytes.length);
        frame[bytes.length] = 0;
        return frame;
    }

    public static byte[] blankFrame(byte luma) {
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, 0, WIDTH * HEIGHT, luma);
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        return frame;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void awaitEvents(int count) {
        await(() -> events.size() >= count);
    }

    /** Waits until every decode already handed to the pool has ended, then runs the main looper. */
    public static void drainDecoder() throws Exception {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ThreadPool.getInstance().getFixedExecutor();
        int threads = executor.getCorePoolSize();
        CyclicBarrier allThreads = new CyclicBarrier(threads);
        List<Future<?>> markers = new ArrayList<>();
        for (int i = 0; i < threads; i++) {
            markers.add(executor.submit(() -> allThreads.await(10, TimeUnit.SECONDS)));
        }
        for (Future<?> marker : markers) {
            marker.get(10, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onScanQr(ScanResult scanResult) {
        events.add("qr:" + scanResult.state + ":" + scanResult.result);
    }

    @Override
    public void onScanPriberio(ScanResult scanResult) {
        events.add("priberio:" + scanResult.state + ":" + scanResult.result);
    }

    @Override
    public void onError(ScanResult scanResult) {
        events.add("error:" + scanResult.state + ":" + scanResult.result);
        if (scanResult.testInfo != null) {
            testInfos.add(scanResult);
        }
    }
}
