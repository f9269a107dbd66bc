package com.priberio.lib.decode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        host.scanManage.decodeReset();
        host.feed(ScanHost.qrFrame("SECOND-CODE", 300, 200));
        host.awaitEvents(2);
        assertEquals(Arrays.asList("qr:1:FIRST-CODE", "qr:1:SECOND-CODE"), host.events);
    }

    @Test
    public void frameWithoutCodeGivesNoCallback() throws Exception {
        host.start(2);
        host.feed(ScanHost.blankFrame((byte) 255));
        ScanHost.drainDecoder();
        assertEquals(Collections.emptyList(), host.events);
    }

    @Test
    public void statScanBeforeInitOpensNoCamera() {
        host.scanManage.statScan(host.activity, host.textureView);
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
        host.setScanArea(new Rect(320, 0, 640, 480));
        host.feed(ScanHost.qrFrame("OUTSIDE", 50, 50));
        ScanHost.drainDecoder();
        assertEquals(Collections.emptyList(), host.events);
        host.feed(ScanHost.qrFrame("INSIDE", 380, 100));
        host.awaitEvents(1);
        assertEquals(Collections.singletonList("qr:1:INSIDE"), host.events);
    }
}
