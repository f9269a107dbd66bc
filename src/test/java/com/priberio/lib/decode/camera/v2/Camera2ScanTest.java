/*
 * Exercises the Camera2 scan path under Robolectric. setUp registers a back camera "0" and a front
 * camera "1", each with three YUV output sizes and two fps ranges. Each test starts a scan through
 * ScanHost and idles the main looper so the device opens. It then reaches the SDK's Camera2Manager
 * by reflection to read the opened camera and its fps range, and to push YUV frames straight into
 * the ImageReader listener. tearDown stops the scan and resets the static flags, so later tests in
 * the same JVM start from defaults.
 */
package com.priberio.lib.decode.camera.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.util.Range;
import android.util.Size;

import com.priberio.lib.decode.camera.configuration.CameraConfiguration;
import com.priberio.lib.decode.scan.ScanHost;
import com.priberio.lib.decode.scan.constant.ScanConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * Camera2 through PriberioScanManage on Robolectric's camera2 shadows: a back camera "0" and a
 * front camera "1". Robolectric's ImageReader gives images without planes, so the YUV frame is
 * handed to the listener the SDK registered through a reader whose image has a Y plane.
 */
@RunWith(RobolectricTestRunner.class)
public class Camera2ScanTest {

    /**
     * Each padded row carries 64 bytes past the 640-pixel width, so the decoder must step rows by
     * stride rather than by width.
     */
    private static final int ROW_STRIDE = 704;

    private final ScanHost host = new ScanHost();

    @Before
    public void setUp() {
        // This is a static flag, so it has to be set back in tearDown or it would leak into later
        // tests.
        CameraConfiguration.isUseCamera2 = true;
        CameraManager cameraManager = (CameraManager) host.activity.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", characteristics(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(cameraManager).addCamera("1", characteristics(CameraCharacteristics.LENS_FACING_FRONT));
    }

    @After
    public void tearDown() {
        // This closes the camera each test opened before the next test registers its cameras.
        host.scanManage.stopScan();
        CameraConfiguration.isUseCamera2 = false;
        // setCameraChoosesTheFrontCamera calls setCamera(true), so this static is cleared before
        // the next test.
        ScanConstant.isFrontCamera = false;
    }

    private static CameraCharacteristics characteristics(int lensFacing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, lensFacing);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(320, 240))
                .build());
        // The back-camera test expects the SDK to end up with the fixed [15,15] range rather than
        // [7,30].
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                new Range[]{new Range<>(15, 15), new Range<>(7, 30)});
        return characteristics;
    }

    private Camera2Manager camera2Manager() {
        // Two levels of reflection: the manage object's mCameraAgent holds an object whose own
        // mCameraAgent is the Camera2Manager. A renamed field fails only at run time.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(host.scanManage, "mCameraAgent"), "mCameraAgent");
    }

    /** A YUV_420_888 image whose Y plane holds a QR code, rows padded to rowStride. */
    private static Image yuvImage(String text, int rowStride) {
        // Only the first WIDTH*HEIGHT bytes of the NV21 frame, its Y plane, are used below.
        byte[] nv21 = ScanHost.qrFrame(text, 200, 150);
        byte[] yPlane = new byte[rowStride * ScanHost.HEIGHT];
        for (int row = 0; row < ScanHost.HEIGHT; row++) {
            // Each 640-byte row is copied to row*rowStride. For example, row 1 lands at offset
            // 704, and bytes 640–703 stay zero as padding.
            System.arraycopy(nv21, row * ScanHost.WIDTH, yPlane, row * rowStride, ScanHost.WIDTH);
        }
        Image.Plane plane = mock(Image.Plane.class);
        when(plane.getBuffer()).thenReturn(ByteBuffer.wrap(yPlane));
        when(plane.getRowStride()).thenReturn(rowStride);
        when(plane.getPixelStride()).thenReturn(1);
        Image image = mock(Image.class);
        when(image.getWidth()).thenReturn(ScanHost.WIDTH);
        when(image.getHeight()).thenReturn(ScanHost.HEIGHT);
        when(image.getCropRect()).thenReturn(new Rect(0, 0, ScanHost.WIDTH, ScanHost.HEIGHT));
        // getPlanes gives the Y plane alone, with pixel stride 1.
        when(image.getPlanes()).thenReturn(new Image.Plane[]{plane});
        return image;
    }

    @Test
    public void backCameraStreamsAYuvFrameToOnScanQrUntilClosed() {
        host.start(2);
        // Runs the main looper's queued work so the camera's open callbacks have fired before
        // mCameraDevice is read.
        shadowOf(Looper.getMainLooper()).idle();
        CameraDevice device = ReflectionHelpers.getField(camera2Manager(), "mCameraDevice");
        assertEquals("0", device.getId());
        assertEquals(new Range<>(15, 15), ReflectionHelpers.getField(camera2Manager(), "mFpsRange"));
        // The flashlight switch reports true while the camera is open; after stopScan the same
        // call gives false.
        assertTrue(host.scanManage.switchFlashlight(true));

        ImageReader sdkReader = ReflectionHelpers.getField(camera2Manager(), "mImageReader");
        // The SDK's listener is taken off its reader and called with a mock reader whose
        // acquireNextImage gives the hand-made image.
        ImageReader.OnImageAvailableListener listener = ReflectionHelpers.getField(sdkReader, "mListener");
        Image image = yuvImage("CAMERA2-CODE", ROW_STRIDE);
        ImageReader reader = mock(ImageReader.class);
        when(reader.acquireNextImage()).thenReturn(image);
        listener.onImageAvailable(reader);
        // Decoding is asynchronous, so this loops the main looper until one event has been
        // recorded.
        host.awaitEvents(1);
        assertEquals(Collections.singletonList("qr:1:CAMERA2-CODE"), host.events);

        // A frame with a smaller plane than the last is copied whole and closed.
        Image unpadded = yuvImage("UNPADDED", ScanHost.WIDTH);
        // Stride equals width here, so this plane holds 640*480 bytes against the first frame's
        // 704*480. Only the close is checked, not a decode.
        when(reader.acquireNextImage()).thenReturn(unpadded);
        listener.onImageAvailable(reader);
        verify(unpadded).close();

        host.scanManage.stopScan();
        assertFalse(host.scanManage.switchFlashlight(true));
        try {
            // After stopScan the device is closed, so this call is expected to throw. fail throws
            // an AssertionError, which the catch of Exception does not swallow.
            device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            fail("camera still open");
        } catch (Exception expected) {
        }
    }

    @Test
    public void setCameraChoosesTheFrontCamera() {
        // Called before start, so the choice is already made when the camera opens.
        host.scanManage.setCamera(true);
        host.start(2);
        shadowOf(Looper.getMainLooper()).idle();
        CameraDevice device = ReflectionHelpers.getField(camera2Manager(), "mCameraDevice");
        assertEquals("1", device.getId());
    }
}
