package com.priberio.example;

import android.app.Application;

import com.priberio.lib.decode.authorization.SDKManager;
import com.priberio.lib.decode.scan.PriberioScanManage;
import com.priberio.lib.decode.scan.ScanHost;
import com.priberio.lib.decode.scan.listener.OnScanListener;
import com.priberio.lib.decode.scan.result.ScanResult;
import com.priberio.lib.net.url.NetBaseUrl;
import com.priberio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The host app's part of a QR scan, run under Robolectric (its Android host): it initializes the
 * SDK against the licence server stand-in, starts a QR scan, and the camera hands it one frame
 * holding the given text as a QR code.
 * <pre>mvn -B -q test-compile exec:exec@example -Dexample.text="HELLO-QR"</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {

    public static void main(String[] args) {
        System.setProperty("example.text", args.length > 0 ? args[0] : "HELLO-QR");
        Result result = JUnitCore.runClasses(ScanExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void scanQrCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = new StubServer(Collections.emptyMap())) {
            System.setProperty(NetBaseUrl.BASE_URL_PROPERTY, server.url());
            SDKManager.getInstance().initialize(app);
            ScanHost.await(() -> !server.received("plugins/checksdk").isEmpty());
            System.out.println("licence: the licence server stand-in refused it, authorized = "
                    + SDKManager.getInstance().isAuthorization());
        }

        // the device: an Activity with the preview view and a back camera
        ScanHost device = new ScanHost();
        AtomicReference<String> received = new AtomicReference<>();
        PriberioScanManage scanManage = device.scanManage;
        scanManage.init();
        scanManage.registerScanListener(new OnScanListener() {
            @Override
            public void onScanQr(ScanResult scanResult) {
                received.set(scanResult.result);
            }

            @Override
            public void onScanPriberio(ScanResult scanResult) {
            }

            @Override
            public void onError(ScanResult scanResult) {
                System.out.println("onError: " + scanResult.state + " " + scanResult.result);
            }
        });
        scanManage.setScanMode(2);
        scanManage.statScan(device.activity, device.textureView);
        device.surfaceAvailable();
        device.feed(ScanHost.qrFrame(System.getProperty("example.text"), 100, 100));
        ScanHost.await(() -> received.get() != null);
        System.out.println("onScanQr: " + received.get());
        scanManage.stopScan();
    }
}
