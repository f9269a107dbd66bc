/*
 * Opens a camera through the Camera2 API and streams it both to the on-screen preview and to an
 * ImageReader whose frames go to the decoder. Control runs from openDevice to openCamera, either
 * at once or from onSurfaceTextureAvailable. It then goes to CameraManager.openCamera and
 * mStateCallback.onOpened, then createPreviewSession, and last to setRepeatingRequest from the
 * session's onConfigured. initDevice must come before openDevice, because openCamera registers the
 * listener it makes on the reader. The device, session and request builder are fields shared with
 * closeDevice and switchFlashlight, which check them for null before use.
 */
package com.priberio.lib.decode.camera.v2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.priberio.lib.decode.camera.CameraAgent;
import com.priberio.lib.decode.camera.callback.ImageCaptureListener;
import com.priberio.lib.decode.camera.compare.Camera2CompareSizeInfoSizesByArea;
import com.priberio.lib.decode.camera.compare.Camera2CompareSizesByArea;
import com.priberio.lib.decode.camera.model.SizeInfo;
import com.priberio.lib.decode.scan.constant.ScanConstant;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.decode.utils.CameraUtils;
import com.priberio.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Camera2 agent. It opens the back camera (the front one when ScanConstant.isFrontCamera is set)
 * once the TextureView's surface exists, and streams the preview and a YUV_420_888 ImageReader in
 * one capture session; each image goes to ImageCaptureListener. Camera callbacks run on the main
 * looper.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Manager implements TextureView.SurfaceTextureListener, CameraAgent {

    private final String TAG = Camera2Manager.class.getSimpleName();

    /**
     * This handler is given to the camera, the session and the reader, so their callbacks, and the
     * field writes those callbacks make, run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private TextureView mTextureView;
    /**
     * Saved by openCamera because the session is built later, in onOpened, and needs this same
     * surface to size and wrap.
     */
    private SurfaceTexture mSurfaceTexture;
    private ImageCaptureListener mImageCaptureListener;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private ImageReader mImageReader;
    /**
     * The ImageReader and the preview buffer both use this size, so the session's two outputs
     * match.
     */
    private Size mPreviewSize;
    /**
     * Null when the camera lists no target FPS ranges; the request then sets no AE frame-rate
     * range.
     */
    private Range<Integer> mFpsRange;

    /**
     * onOpened goes straight on to build the session. Disconnect and error close the device and
     * clear the field, after which closeDevice skips it.
     */
    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            mCameraDevice = camera;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // Only the device is closed here; the session and reader fields stay set until
            // closeDevice.
            LogUtil.w(TAG, "camera error " + error);
            camera.close();
            mCameraDevice = null;
        }
    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Reached only after openDevice found no surface yet and registered this listener.
        openCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture. Nothing here stops the
        // camera, so closeDevice is still needed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void initDevice(OnScanListener listener) {
        // Must run before openDevice, because openCamera hands this listener to the ImageReader,
        // and with a null listener no frame is delivered. A later call only replaces the field and
        // does not reach a reader that already exists.
        mImageCaptureListener = new ImageCaptureListener(listener);
    }

    @Override
    public void openDevice(Activity activity, TextureView textureView) {
        mActivity = activity;
        mTextureView = textureView;
        // A view that already has its surface opens the camera now; otherwise the listener opens
        // it once the surface appears.
        if (mTextureView.isAvailable()) {
            openCamera(mTextureView.getSurfaceTexture());
        } else {
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * A missing camera permission, like any other failure in this method, ends in the catch below,
     * where it is only printed and no camera is opened.
     */
    @SuppressLint("MissingPermission")
    private void openCamera(SurfaceTexture surface) {
        mSurfaceTexture = surface;
        try {
            CameraManager manager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
            String cameraId = getCameraId(manager);
            // With no camera of the wanted facing, the method logs and returns, so no reader is
            // made and no frames arrive.
            if (cameraId == null) {
                LogUtil.w(TAG, "no camera facing " + (ScanConstant.isFrontCamera ? "front" : "back"));
                return;
            }
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Sizes come from the YUV_420_888 list, so the chosen size is one the reader's format
            // supports.
            mPreviewSize = getPreviewSize(map.getOutputSizes(ImageFormat.YUV_420_888));
            Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            // getCustomRange is only called when the advertised list has at least one entry.
            mFpsRange = ranges == null || ranges.length == 0 ? null : CameraUtils.getInstance().getCustomRange(ranges);

            // With maxImages set to 2, at most two acquired images can be open at a time, so each
            // must be closed after use for frames to keep coming.
            mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(),
                    ImageFormat.YUV_420_888, 2);
            mImageReader.setOnImageAvailableListener(mImageCaptureListener, mHandler);
            // Opening is asynchronous; the outcome comes back through mStateCallback on mHandler.
            manager.openCamera(cameraId, mStateCallback, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCameraId(CameraManager manager) throws CameraAccessException {
        // The first id in list order with the wanted facing wins. An id with no LENS_FACING value
        // is skipped, and no match gives null.
        int facing = ScanConstant.isFrontCamera ? CameraCharacteristics.LENS_FACING_FRONT
                : CameraCharacteristics.LENS_FACING_BACK;
        for (String cameraId : manager.getCameraIdList()) {
            Integer lensFacing = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
            if (lensFacing != null && lensFacing == facing) {
                return cameraId;
            }
        }
        return null;
    }

    /**
     * As CameraOneManager does: the largest size of the view's exact aspect, else the largest one
     * within 0.2 of it and at least as high as the view, else the largest size.
     */
    private Size getPreviewSize(Size[] sizes) {
        // The long side is taken as the width, so a portrait 1080 by 1920 view becomes a 1920 by
        // 1080 target and can be compared directly with landscape sensor sizes.
        int screenWidth = Math.max(mTextureView.getWidth(), mTextureView.getHeight());
        int screenHeight = Math.min(mTextureView.getWidth(), mTextureView.getHeight());
        List<Size> sameRate = new ArrayList<>();
        List<SizeInfo> similarRate = new ArrayList<>();
        // Before layout both sides are 0. targetRate is then NaN, and the integer division below
        // throws ArithmeticException, which the catch in openCamera absorbs.
        float targetRate = (float) screenWidth / screenHeight;
        for (Size size : sizes) {
            // Exact match uses integer math. For a 1920 by 1080 target, 1280x720 passes because
            // 1280*1080/1920 is 720, while 1440x1080 fails because that gives 810.
            if (size.getHeight() == size.getWidth() * screenHeight / screenWidth) {
                sameRate.add(size);
            }
            float rate = (float) size.getWidth() / size.getHeight();
            // A near match needs the rate within 0.2 and a height of at least the short side.
            // 1600x1000 has rate 1.6, within 0.178 of 1.778, but fails because 1000 < 1080.
            if (Math.abs(rate - targetRate) <= 0.2f && size.getHeight() >= screenHeight) {
                similarRate.add(new SizeInfo(size));
            }
        }
        // Any exact match beats every near match, whatever its area.
        if (sameRate.size() > 0) {
            return Collections.max(sameRate, new Camera2CompareSizesByArea());
        }
        if (similarRate.size() > 0) {
            return Collections.max(similarRate, new Camera2CompareSizeInfoSizesByArea()).getSize();
        }
        // The last resort ignores aspect. An empty sizes array makes Collections.max throw
        // NoSuchElementException, caught in openCamera.
        return Collections.max(Arrays.asList(sizes), new Camera2CompareSizesByArea());
    }

    private void createPreviewSession() {
        try {
            // Sizing the preview buffer to mPreviewSize makes the preview stream the same size as
            // the reader's.
            mSurfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface previewSurface = new Surface(mSurfaceTexture);
            Surface readerSurface = mImageReader.getSurface();

            // One request targets both surfaces, so each repeated capture goes to the screen and
            // to the reader.
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.addTarget(previewSurface);
            mPreviewRequestBuilder.addTarget(readerSurface);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            if (mFpsRange != null) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, mFpsRange);
            }
            // The session's output list must hold every target of the request. A configure failure
            // is only logged, which leaves mCaptureSession null, so switchFlashlight returns
            // false.
            mCameraDevice.createCaptureSession(Arrays.asList(previewSurface, readerSurface),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            mCaptureSession = session;
                            setRepeatingRequest();
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            LogUtil.w(TAG, "capture session configure failed");
                        }
                    }, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh request from the builder on each call, so builder changes such as the flash
     * mode apply from here on. Returns false when the device is gone or the session is already
     * closed.
     */
    private boolean setRepeatingRequest() {
        try {
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, mHandler);
            return true;
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void closeDevice() {
        // The session is closed first, then the device, then the reader, so nothing still streams
        // into the reader's surface when it closes.
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        // With the builder cleared, switchFlashlight returns false until a new session is set up.
        mPreviewRequestBuilder = null;
    }

    /**
     * As on Camera1, true only when the torch was switched on.
     */
    @Override
    public boolean switchFlashlight(boolean isLight) {
        // Nothing is sent before the session is configured or after closeDevice.
        if (mCaptureSession == null || mPreviewRequestBuilder == null) {
            return false;
        }
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE,
                isLight ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        // Turning the torch off returns false even when it works, so false alone does not mean
        // failure.
        return setRepeatingRequest() && isLight;
    }

    @Override
    public void setOnScanListener(OnScanListener listener) {
        // Before initDevice there is no ImageCaptureListener, and the call does nothing.
        if (mImageCaptureListener != null) {
            mImageCaptureListener.setOnScanListener(listener);
        }
    }
}
