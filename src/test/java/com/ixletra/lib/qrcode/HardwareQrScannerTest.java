/*
 * Acts as the QrCodeCallback for each scanner manager and records every delivery as a string in
 * results, so each test can assert the full order of QR and barcode callbacks. Scans arrive either
 * from Scanner.present or from broadcasts. After each one the main looper is idled, so queued
 * callbacks run before the next step. In every test, values on another host and the hyphenated
 * AB-12 code are dropped. Nothing arrives between a close or quit and the next open or init.
 */
package com.ixletra.lib.qrcode;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The device scanners as the device drives them: the EMDK stand-in's scanner, and broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareQrScannerTest implements QrCodeCallback {

    /**
     * The prefix that accepted values share; the decoded value is what follows c=, so APP_URL +
     * "AB12" gives "AB12".
     */
    private static final String APP_URL = "http://s.scanhost.example/app/s?c=";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the two callbacks in arrival order; JUnit makes a fresh test instance per test, so
     * each test starts with it empty.
     */
    private final List<String> results = new ArrayList<>();

    @Override
    public void QrCodeResult(String rawValue, String decodeResultValue) {
        // QR deliveries are recorded as raw -> decoded.
        results.add(rawValue + " -> " + decodeResultValue);
    }

    @Override
    public void BarCodeResult(String rawValue) {
        // Barcode deliveries carry no decoded value, so only the raw text is recorded.
        results.add("barcode " + rawValue);
    }

    private void broadcast(Intent intent) {
        // sendBroadcast only queues delivery on the main looper; idle() runs the receivers before
        // the caller asserts.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scanResult(String value, int type) {
        // Sends both the value and type extras; in these tests, type 2 carries QR values and type
        // 26 carries the 13-digit barcode.
        broadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", value).putExtra("type", type));
    }

    @Test
    public void emdkScansReachTheCallbackUntilQuit() {
        EmdkManager emdkManager = new EmdkManager();
        emdkManager.setOnQrCodeCallback(this);
        emdkManager.init(app);
        // Of these three labels, only the first has the accepted prefix and a code without a
        // hyphen, so only one result is expected from the loop.
        for (String label : new String[]{APP_URL + "AB12", "http://other.example/app/s?c=CD34", APP_URL + "AB-12"}) {
            Scanner.present(label);
            // Delivery goes through the main looper, so the looper is idled after each present
            // call.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After onQuitScan the EF56 label must produce nothing; calling init a second time resumes
        // delivery, as the GH78 result shows.
        emdkManager.onQuitScan();
        Scanner.present(APP_URL + "EF56");
        shadowOf(Looper.getMainLooper()).idle();
        emdkManager.init(app);
        Scanner.present(APP_URL + "GH78");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(APP_URL + "AB12 -> AB12", APP_URL + "GH78 -> GH78"), results);
    }

    @Test
    public void emdkWithoutScannersOpensNone() {
        // Mocks give onOpened a BarcodeManager whose list of supported devices is empty.
        EMDKManager emdk = mock(EMDKManager.class);
        BarcodeManager barcodeManager = mock(BarcodeManager.class);
        when(emdk.getInstance(EMDKManager.FEATURE_TYPE.BARCODE)).thenReturn(barcodeManager);
        when(barcodeManager.getSupportedDevicesInfo()).thenReturn(Collections.emptyList());
        new EmdkManager().onOpened(emdk);
        // With no scanner info to choose from, getDevice is expected to be called with null; the
        // cast selects the ScannerInfo overload.
        verify(barcodeManager).getDevice((ScannerInfo) null);
    }

    @Test
    public void s8ScannerBroadcastsGiveQrAndEan13UntilClosed() {
        S8QrCodeManager manager = new S8QrCodeManager(app, this);
        manager.openScanner();
        // The trailing newline is dropped from both the raw and the decoded value in the recorded
        // result.
        scanResult(APP_URL + "AB12\n", 2);
        // Sent with type 26, this value reaches BarCodeResult even though it lacks APP_URL.
        scanResult("6901234567892", 26);
        scanResult("http://other.example/app/s?c=CD34", 2);
        scanResult(APP_URL + "AB-12", 2);
        // EF56 arrives while the scanner is closed and is dropped; reopening lets GH78 arrive.
        manager.closeScanner();
        scanResult(APP_URL + "EF56", 2);
        manager.openScanner();
        scanResult(APP_URL + "GH78", 2);
        manager.closeScanner();
        assertEquals(Arrays.asList(APP_URL + "AB12 -> AB12", "barcode 6901234567892", APP_URL + "GH78 -> GH78"), results);
    }

    @Test
    public void pdt90fListensToTheScannerServiceBroadcast() {
        // Setting the build model makes the manager listen for the scanner-service broadcast
        // instead, so the SCANRESULT broadcast for EF56 yields nothing.
        ShadowBuild.setModel("PDT-90F");
        S8QrCodeManager manager = new S8QrCodeManager(app, this);
        manager.openScanner();
        scanResult(APP_URL + "EF56", 2);
        // This broadcast carries its text in scannerdata and its symbology in codetype.
        broadcast(new Intent("com.android.server.scannerservice.broadcast")
                .putExtra("scannerdata", APP_URL + "AB12").putExtra("codetype", "QR"));
        manager.closeScanner();
        assertEquals(Arrays.asList(APP_URL + "AB12 -> AB12"), results);
    }

    @Test
    public void zkcBroadcastsStripTheTrailingMarkUntilClosed() {
        // This manager takes its text from the code extra of its own broadcast action.
        ThirdpartyQrCodeManager manager = new ThirdpartyQrCodeManager(app, this);
        manager.openScanner();
        // The trailing {22} stays in the raw value but is cut from the decoded one.
        broadcast(new Intent("com.zkc.scancode").putExtra("code", APP_URL + "AB12{22}"));
        broadcast(new Intent("com.zkc.scancode").putExtra("code", "http://other.example/app/s?c=CD34"));
        broadcast(new Intent("com.zkc.scancode").putExtra("code", APP_URL + "AB-12"));
        manager.closeScanner();
        // Sent after closeScanner, so no result is expected from it.
        broadcast(new Intent("com.zkc.scancode").putExtra("code", APP_URL + "EF56"));
        assertEquals(Arrays.asList(APP_URL + "AB12{22} -> AB12"), results);
    }
}
