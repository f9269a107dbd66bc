/*
 * Drives the legacy back camera for scanning through the CameraAgent calls. initDevice creates the
 * preview callback. openDevice stores the activity and view, then opens the camera at once if the
 * texture exists, or waits for onSurfaceTextureAvailable. openCamera applies the parameters and
 * fits the view's transform to the chosen preview size. It then starts the preview and installs
 * the callback, which reads the size back every frame. closeDevice stops and releases the camera
 * and clears the shared size, and switchFlashlight sets torch or off mode on the open camera. Zoom
 * choices are cached in static Constants fields, so they outlive any one camera.
 */
package com.priberio.lib.decode.camera.v1;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;

import com.ixletra.lib.camera.CameraOneSizeInfo;
import com.priberio.pair.IntPair;
import com.priberio.lib.decode.annotation.NotProguard;
import com.priberio.lib.decode.camera.CameraAgent;
import com.priberio.lib.decode.camera.callback.CameraOnePreviewCallback;
import com.priberio.lib.decode.camera.compare.CameraOneCompareSizes;
import com.priberio.lib.decode.camera.compare.CameraOneSizeCompareSizes;
import com.priberio.lib.decode.camera.view.AutoFitTextureView;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.configuration.SDKConfig;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraOneManager implements TextureView.SurfaceTextureListener, CameraAgent {

    /**
     * Null while closed. openCamera opens a camera only when this is null, and closeCamera sets it
     * back to null.
     */
    private Camera mCamera;
    /**
     * Set in setDesiredCameraParameters. Both calculateTextureTransform and the preview callback
     * read it afterwards.
     */
    private Camera.Size mPreviewSize;
    private Activity mActivity;
    /**
     * Display rotation in degrees, stored by setCameraDisplayOrientation and read by
     * calculateTextureTransform to decide whether to swap preview axes.
     */
    private int degrees;
    private AutoFitTextureView mTextureView;
    /**
     * Null until initDevice runs. openCamera installs whatever is here, so initDevice has to come
     * first for frames to reach the decoder.
     */
    private CameraOnePreviewCallback mPreviewCallback;
    private final String TAG = CameraOneManager.class.getSimpleName();

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The size arguments are unused; the preview size is chosen from the view's own width and
        // height.
        openCamera(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the view release the surface texture. The camera is not stopped
        // here; that happens only through closeDevice.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void initDevice(OnScanListener scanListener) {
        mPreviewCallback = new CameraOnePreviewCallback(this, scanListener);
    }

    @Override
    public void openDevice(Activity activity, TextureView view) {

        // The view must be an AutoFitTextureView, because its getTextureViewSize feeds the
        // transform. Any other TextureView throws ClassCastException here.
        mTextureView = (AutoFitTextureView) view;
        mActivity = activity;

        // If the surface already exists, no availability callback will come, so the camera is
        // opened directly.
        if (mTextureView.isAvailable()) {
            openCamera(mTextureView.getSurfaceTexture());
        } else {
            mTextureView.setSurfaceTextureListener(this);
        }

    }

    @Override
    public void closeDevice() {
        closeCamera();
    }

    @Override
    public boolean switchFlashlight(boolean flag) {
        if (flag) {
            return openLight();
        } else {
            return offLight();
        }
    }

    @Override
    public void setOnScanListener(OnScanListener scanListener) {
        // A listener set before initDevice is dropped, since there is no callback to hold it yet.
        if (mPreviewCallback != null) {
            mPreviewCallback.setOnScanListener(scanListener);
        }
    }


    private void openCamera(SurfaceTexture surface) {
        try {

            if (mCamera == null) {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            if ((null != mCamera)) {
                // Parameters must be applied first, because that step sets degrees and
                // mPreviewSize, which the transform reads. The preview texture is attached before
                // startPreview, and any failure is printed and swallowed.
                setDesiredCameraParameters(mCamera);

                Matrix matrix = calculateTextureTransform();
                mTextureView.setTransform(matrix);

                mCamera.setPreviewTexture(surface);
                mCamera.startPreview();
                mCamera.setPreviewCallback(mPreviewCallback);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a center-crop matrix that scales the view along one axis so the preview fills it
     * without stretching. Example: view 1080x2160 at 0 degrees with preview 1920x1080 gives
     * previewRatio 1080/1920 = 0.5625 and viewRatio 0.5. So scaleX = 1.125, scaledWidth = 1215,
     * and the x shift is (1080-1215)/2 = -67.5.
     */
    protected Matrix calculateTextureTransform() {

        IntPair pairs = mTextureView.getTextureViewSize();
        float previewWidth;
        float previewHeight;
        // At 90 or 270 degrees the preview's width and height are used as they are. At 0 or 180
        // they are swapped, so a landscape sensor size is compared against a portrait view.
        if (degrees != 0 && degrees != 180) {
            previewWidth = mPreviewSize.width;
            previewHeight = mPreviewSize.height;
        } else {
            previewWidth = mPreviewSize.height;
            previewHeight = mPreviewSize.width;
        }
        float viewRatio = (float) pairs.getFirst() / pairs.getSecond();
        float previewRatio = previewWidth / previewHeight;

        // scale the view so the preview fills it without distortion
        float scaleY = 1f;
        float scaleX;
        // The axis where the view is relatively shorter gets scale 1, and the other axis is
        // stretched by the ratio of the two ratios, so the preview overflows on that axis only.
        if (viewRatio < previewRatio) {
            scaleX = previewRatio / viewRatio;
        } else {
            scaleY = viewRatio / previewRatio;
            scaleX = 1f;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        float scaledWidth = pairs.getFirst() * scaleX;
        float scaledHeight = pairs.getSecond() * scaleY;
        // Scaling works from the origin, so this shift splits the overflow evenly across both
        // sides and keeps the preview centered.
        matrix.postTranslate((pairs.getFirst() - scaledWidth) / 2f, (pairs.getSecond() - scaledHeight) / 2f);
        return matrix;
    }

    /**
     * Every setting goes into one Parameters object, and setParameters applies it once at the end.
     * The orientation is set before the size is chosen, and that size is also published in
     * SDKConfig.camera1Size.
     */
    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        getCameraParam(parameters);

        // NV21 frames reach onPreviewFrame as a full Y plane followed by interleaved V/U samples.
        parameters.setPreviewFormat(ImageFormat.NV21);

        setCameraDisplayOrientation(camera);

        Camera.Size size = getMaxPreviewSizeValue(parameters);
        mPreviewSize = size;
        SDKConfig.camera1Size = mPreviewSize;

        parameters.setPreviewSize(size.width, size.height);

        setFlash(parameters);
        setZoom(parameters);
        setIso(parameters);

        // Continuous video focus is requested only when the camera lists it; otherwise the
        // camera's default focus mode stays.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        camera.setParameters(parameters);

    }

    /**
     * Reads the info of the same camera id that Camera.open used, so facing and orientation
     * describe the opened camera. Example: a back sensor at 90 with the display at rotation 90
     * gives (90-90+360)%360 = 0.
     */
    private void setCameraDisplayOrientation(Camera camera) {

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        // Any rotation value outside the four cases leaves degrees at 0.
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();

        degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            result = (info.orientation - degrees + 360) % 360;
        } else {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        }
        camera.setDisplayOrientation(result);

    }

    /**
     * Picks the largest supported size with the view's exact aspect ratio. Failing that, it takes
     * the nearest ratio that is at least as tall as the view. Failing both, it takes the largest
     * supported size.
     */
    private Camera.Size getMaxPreviewSizeValue(Camera.Parameters parameters) {
        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
        // The list is sorted ascending by area; the later max calls pick by area on their own.
        Collections.sort(supportedSizes, new CameraOneCompareSizes());
        int screenWidth = mTextureView.getWidth();
        int screenHeight = mTextureView.getHeight();
        // The view's sides are normalized to landscape, matching how the camera lists its sizes.
        if (screenWidth < screenHeight) {
            int m = screenWidth;
            screenWidth = screenHeight;
            screenHeight = m;
        }
        LogUtil.i(TAG, "preview screenWidth:" + screenWidth);
        LogUtil.i(TAG, "preview screenHeight:" + screenHeight);

        List<Camera.Size> availableSize = new ArrayList<>();
        for (Camera.Size size : supportedSizes) {
            // This is an exact match in integer math. Example: view 1920x1080 and size 1280x720
            // give 1280*1080/1920 = 720, which matches. A size of 1280x960 also gives 720, which
            // does not equal 960, so it is rejected.
            if (size.height == size.width * screenHeight / screenWidth) {
                availableSize.add(size);
            }
        }
        if (availableSize.size() > 0) {
            return Collections.max(availableSize, new CameraOneCompareSizes());
        } else {
            // After normalization this ratio is at least 1, just as width/height is for landscape
            // sizes.
            float targetRate = (float) screenWidth / screenHeight;
            Camera.Size minDiffSizeInfo = getMinSimilarRate(targetRate, supportedSizes, screenHeight);
            if (null != minDiffSizeInfo) {
                availableSize.add(minDiffSizeInfo);
            }

            if (availableSize.size() > 0) {
                return Collections.max(availableSize, new CameraOneCompareSizes());
            } else {
                // Reached only when no size is both near the ratio and at least as tall as the
                // view.
                return Collections.max(supportedSizes, new CameraOneCompareSizes());
            }

        }

    }

    /**
     * Keeps sizes whose width/height lies within 0.2 of targetRate and whose height is at least
     * the given height. It returns the largest by area. The stored difference does not affect the
     * choice. If nothing qualifies, the search restarts with tolerance 0.3.
     */
    public Camera.Size getMinSimilarRate(float targetRate, List<Camera.Size> sizeList, int height) {
        List<CameraOneSizeInfo> availableSize = new ArrayList<>();
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size sizeInfo = sizeList.get(i);
            float rate = (float) sizeInfo.width / sizeInfo.height;
            if (equalRate(sizeInfo, targetRate) && sizeInfo.height >= height) {
                CameraOneSizeInfo sizeInfoItem = new CameraOneSizeInfo();
                float diff = Math.abs(targetRate - rate);
                sizeInfoItem.setRate(rate);
                sizeInfoItem.setSize(sizeInfo);
                sizeInfoItem.setCha(diff);
                availableSize.add(sizeInfoItem);
            }
        }
        if (availableSize.size() > 0) {
            CameraOneSizeInfo maxSize = Collections.max(availableSize, new CameraOneSizeCompareSizes());
            return maxSize.getSize();
        } else {
            // Hands off to the widening search, starting at a tolerance of 0.3.
            return getMinSimilarRate(0.3f, targetRate, sizeList, height);
        }
    }

    /**
     * Same filter as above, with tolerance sdk. Each empty pass retries with 0.1 more, so the
     * tolerances run 0.3, 0.4, and so on up to about 1.0. Once sdk exceeds 1, it returns null. The
     * height floor never relaxes, so when no size is tall enough every pass fails.
     */
    public Camera.Size getMinSimilarRate(float sdk, float targetRate, List<Camera.Size> sizeList, int height) {
        List<CameraOneSizeInfo> availableSize = new ArrayList<>();
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size sizeInfo = sizeList.get(i);
            float rate = (float) sizeInfo.width / sizeInfo.height;
            if (equalRate(sdk, sizeInfo, targetRate) && sizeInfo.height >= height) {
                CameraOneSizeInfo sizeInfoItem = new CameraOneSizeInfo();
                float diff = Math.abs(targetRate - rate);
                sizeInfoItem.setRate(rate);
                sizeInfoItem.setSize(sizeInfo);
                sizeInfoItem.setCha(diff);
                availableSize.add(sizeInfoItem);
            }
        }
        if (availableSize.size() > 0) {
            CameraOneSizeInfo maxSize = Collections.max(availableSize, new CameraOneSizeCompareSizes());
            return maxSize.getSize();
        } else {
            // The float sums of 0.1f are not exact, so whether a pass runs at exactly 1.0 depends
            // on rounding.
            if (sdk > 1) {
                return null;
            } else {
                return getMinSimilarRate(sdk + 0.1f, targetRate, sizeList, height);
            }
        }
    }

    /**
     * True when the size's width/height ratio is within sdk of rate, bounds included. Example:
     * 1280x960 gives 1.333; against 1.778 the gap of about 0.444 passes only once sdk reaches 0.5.
     */
    public boolean equalRate(float sdk, Camera.Size s, float rate) {
        float r = (float) s.width / s.height;
        if (Math.abs(r - rate) <= sdk) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The same test with a fixed tolerance of 0.2.
     */
    public boolean equalRate(Camera.Size s, float rate) {
        float r = (float) s.width / s.height;
        if (Math.abs(r - rate) <= 0.2) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * getRealMetrics reports the full display size, including areas covered by system bars.
     */
    @NonNull
    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display screenDisplay = mActivity.getWindowManager().getDefaultDisplay();
        screenDisplay.getRealMetrics(outMetrics);
        return outMetrics;
    }


    /**
     * Null until parameters have been applied. The preview callback calls this on every frame.
     */
    public Camera.Size getmPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Writes raw vendor keys; the flash-value 1 branch applies only to that model on API level 3.
     */
    private void setFlash(Camera.Parameters parameters) {
        if (Build.MODEL.contains("Behold II") &&
                Build.VERSION.SDK_INT == 3) { // 3 = Cupcake
            parameters.set("flash-value", 1);
        } else {
            parameters.set("flash-value", 2);
        }
        // Flash starts off each time parameters are applied at open, so a torch left on earlier
        // does not carry over.
        parameters.set("flash-mode", "off");
    }

    /**
     * Runs only when the camera exposes either zoom key. Both the zoom ratio list and the chosen
     * level are cached in static Constants fields. They are filled once while empty or -1, so
     * later opens reuse them without asking the camera again.
     */
    private void setZoom(Camera.Parameters parameters) {
        String zoomSupportedString = parameters.get("max-zoom");
        String zoomRatiosString = parameters.get("mot-zoom-values"); //moto
        if (zoomSupportedString != null || zoomRatiosString != null) {
            if (Constants.zooms.size() == 0) {
                List<Integer> zoomRatios = parameters.getZoomRatios();
                Constants.zooms = zoomRatios;
            }
            // The level is the index of the first ratio at or above CURRENT_CAMERA_ZOOM. Example:
            // with ratios 100, 150, 200 and a target of 160, the index is 2.
            if (Constants.camera_zoom_level == -1) {
                Constants.camera_zoom_level = load(Constants.zooms, Constants.CURRENT_CAMERA_ZOOM);
            }

            parameters.set("zoom", String.valueOf(Constants.camera_zoom_level));
        }


    }

    /**
     * Sets ISO to the first listed value containing the substring 100. Example: auto,ISO100,ISO200
     * selects ISO100, and a value such as ISO1000 also matches if it comes first. No change is
     * made when the key is absent or empty, or when nothing matches.
     */
    private void setIso(Camera.Parameters parameters) {
        String valuesString = parameters.get("iso-values");
        // init default iso value.
        if (valuesString != null && valuesString.length() > 0) {
            String[] values = valuesString.split(",");
            int index = -1;
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    // pick the first value containing "100"
                    int code = values[i].indexOf("100");
                    if (code != -1) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                parameters.set("iso", values[index]);
            }
        }
    }

    /**
     * Returns the index of the first entry greater than or equal to load. An empty list, or one
     * with no such entry, gives 0, which selects the first ratio. Example: load 300 against 100,
     * 150, 200 gives 0.
     */
    private int load(List<Integer> list, int load) {
        int point = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) >= load) {
                point = i;
                break;
            }
        }
        return point;

    }

    /**
     * Preview is stopped before release. The field is nulled so the next openCamera opens a fresh
     * camera. The camera is released even if a step before it throws, e.g. autoFocus without a
     * running preview.
     */
    private void closeCamera() {
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
                mCamera.autoFocus(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mCamera.release();
                mCamera = null;
                // Clearing the shared size keeps other readers from seeing the dimensions of a
                // camera that no longer exists.
                SDKConfig.camera1Size = null;
            }
        }
    }

    /**
     * Switches to torch mode. It returns true only when a camera is open and setParameters did not
     * throw.
     */
    @NotProguard
    private boolean openLight() {
        boolean result = false;

        try {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);

                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sets the flash mode to off on an open camera; with no camera open, nothing changes.
     * Exceptions are printed and swallowed.
     */
    @NotProguard
    private boolean offLight() {
        boolean result = false;

        try {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void getCameraParam(Camera.Parameters parameters) {
        parameters.flatten();
    }

    @SuppressWarnings("unused")
    private void cameraParamUploading(){
    }
}
