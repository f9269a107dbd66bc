/*
 * Tests the Camera1 scan path through ScanHost. Each test starts a scan and feeds NV21 frames to
 * the shadow camera's preview callback. It then either awaits the expected events or drains the
 * decoder pool before asserting that none arrived. Two nested shadows stand in for devices: one
 * that lists only auto and fixed focus, and one whose preview fails to start.
 */
package com.priberio.lib.decode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.priberio.lib.decode.decode.info.ScreenInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private final ScanHost host = new ScanHost();

    @After
    public void stopScan() {
        host.scanManage.stopScan();
    }

    @Test
    public void qrFrameReachesOnScanQrAndAnotherAfterDecodeReset() {
        host.start(2);
        host.feed(ScanHost.qrFrame("FIRST-CODE", 100, 100));
        host.awaitEvents(1);
        // Called between the two frames; the test expects both codes, in order.
        host.scanManage.decodeReset();
        // The 200x200 code spans x 300–500 and y 200–400, inside the 640x480 frame.
        host.feed(ScanHost.qrFrame("SECOND-CODE", 300, 200));
        host.awaitEvents(2);
        assertEquals(Arrays.asList("qr:1:FIRST-CODE", "qr:1:SECOND-CODE"), host.events);
    }

    @Test
    public void frameWithoutCodeGivesNoCallback() throws Exception {
        host.start(2);
        host.feed(ScanHost.blankFrame((byte) 255));
        // This waits for in-flight decodes to end, so an empty list means no result rather than a
        // result still on its way.
        ScanHost.drainDecoder();
        assertEquals(Collections.emptyList(), host.events);
    }

    @Test
    public void statScanBeforeInitOpensNoCamera() {
        host.scanManage.statScan(host.activity, host.textureView);
        // Without init, statScan installs no surface listener, so no camera is opened.
        assertNull(host.textureView.getSurfaceTextureListener());
    }

    @Test
    public void flashlightAndStopScanDriveTheOpenCamera() {
        host.start(2);
        Camera camera = host.camera();
        assertTrue(host.scanManage.switchFlashlight(true));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        host.scanManage.stopScan();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(host.scanManage.switchFlashlight(true));
    }

    @Test
    public void onlyTheScanAreaIsDecoded() throws Exception {
        host.start(2);
        // The scan area is the right half, x 320–640.
        host.setScanArea(new Rect(320, 0, 640, 480));
        // This code spans x 50–250, wholly left of the area, so it must give no event.
        host.feed(ScanHost.qrFrame("OUTSIDE", 50, 50));
        ScanHost.drainDecoder();
        assertEquals(Collections.emptyList(), host.events);
        // This code spans x 380–580 and y 100–300, wholly inside the area.
        host.feed(ScanHost.qrFrame("INSIDE", 380, 100));
        host.awaitEvents(1);
        assertEquals(Collections.singletonList("qr:1:INSIDE"), host.events);
    }

    @Test
    public void portraitViewSwapsTheScanFrameSides() {
        host.start(2);
        ScreenInfo portrait = new ScreenInfo();
        // The preview size is given as portrait: 480 wide and 640 tall.
        portrait.setPreviewSize(new Point(ScanHost.HEIGHT, ScanHost.WIDTH));
        portrait.setScanningFrameInfo(new Rect(0, 0, 480, 320));
        host.scanManage.setScreenInfo(portrait);
        // The code spans x 20–220 and y 250–450 of the landscape frame; the test expects it
        // decoded with this portrait scan frame.
        host.feed(ScanHost.qrFrame("UPPER-HALF", 20, 250));
        host.awaitEvents(1);
        assertEquals(Collections.singletonList("qr:1:UPPER-HALF"), host.events);
    }

    @Test
    public void unregisteredListenerGetsNothingWhenScanningStartsAgain() throws Exception {
        host.start(2);
        host.scanManage.stopScan();
        host.scanManage.unRegisterScanListerer(host);
        host.scanManage.statScan(host.activity, host.textureView);
        // As in start, the camera only opens once the surface callback fires after statScan.
        host.surfaceAvailable();
        host.feed(ScanHost.qrFrame("AFTER-UNREGISTER", 100, 100));
        ScanHost.drainDecoder();
        assertEquals(Collections.emptyList(), host.events);
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void cameraWithoutContinuousVideoFocusStillScans() {
        host.start(2);
        host.feed(ScanHost.qrFrame("AUTO-FOCUS", 100, 100));
        host.awaitEvents(1);
        assertEquals(Collections.singletonList("qr:1:AUTO-FOCUS"), host.events);
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraWhosePreviewFailedIsReleasedOnStop() {
        host.start(2);
        Camera camera = host.camera();
        host.scanManage.stopScan();
        assertTrue(shadowOf(camera).isReleased());
    }

    /** A device's camera: it lists auto and fixed focus only, rejects other modes, and autofocus needs a preview. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // This key backs getSupportedFocusModes, so continuous-video is no longer listed.
            parameters.set("focus-mode-values", "auto,fixed");
            return parameters;
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Throws when the chosen focus mode is not listed, for example continuous-video. The
            // test expects scanning to go on anyway.
            if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // autoFocus throws unless startPreview has already run.
            if (!isPreviewing()) {
                throw new RuntimeException("autoFocus failed");
            }
            super.autoFocus(callback);
        }
    }

    /** A device's camera that another app holds: its preview fails to start. */
    @Implements(Camera.class)
    public static class BusyCamera extends DeviceCamera {
        @Implementation
        protected void startPreview() {
            // This inherits DeviceCamera's focus rules and always fails here. The test expects
            // stopScan to release the camera anyway.
            throw new RuntimeException("startPreview failed");
        }
    }
}
