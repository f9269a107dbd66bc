package com.ixletra.lib.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.a.a.a.a_2;
import com.a.a.a.c;
import com.a.a.a.d;
import com.a.a.a.e;
import com.a.a.a.f;
import com.a.a.a.g;
import com.a.a.a.h;
import com.a.a.b_2;
import com.ixletra.lib.DecodeManager;
import com.priberio.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EmdkManager implements a_2.b_2, c.a_2, c.b_2, b_2.a_2 {


    private b_2 mEmdkManager = null;
    private int defaultIndex = 0;                                // barcode device index
    private a_2 mBarcodeManager;
    private f mScannerInfo;
    private c mScanner = null;
    private int scannerIndex = 0;
    private String statusString = "";
    private DecodeManager mDecodeManager;

    // Flag to check if Single or Continuous mode
    private boolean bContinuousMode = false;

    /**
     * This listener will be notified when a raw barcode data is available
     */
    @Override
    public void onData(com.a.a.a.b_2 scanDataCollection) {
        if ((scanDataCollection != null) && (scanDataCollection.a() == g.a)) {
            for (com.a.a.a.b_2.a_2 data : scanDataCollection.b()) {
                String dataString = data.a();
                LogUtil.i("EmdkManager", "dataString" + dataString);
                if (dataString == null || dataString.isEmpty()) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 1000;
                msg.obj = dataString;
                mQrCodeResultHandler.sendMessage(msg);
            }
        }
    }

    /**
     * This listener is notified when the scanner state changes
     */
    @Override
    public void onStatus(h statusData) {
        h.a_2 state = statusData.a();

        switch (state) {
            case a:
                statusString = statusData.b() + " is enabled and idle...";

                if (bContinuousMode) {
                    try {
                        // An attempt to use the scanner continuously and rapidly (with a delay < 100 ms between scans)
                        // may cause the scanner to pause momentarily before resuming the scanning.
                        // Hence add some delay (>= 100ms) before submitting the next read.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mScanner.f();
                    } catch (e ex) {
                        statusString = ex.getMessage();
                    }

                }
                break;
            case b:
                statusString = "Scanner is waiting for trigger press...";
                break;
            case c:
                statusString = "Scanning...";
                break;
            case d:
                statusString = statusData.b() + " is disabled.";
                break;
            case e:
                statusString = "An error has occurred.";
                break;
            default:
                break;
        }

    }

    /**
     * Called once the EMDK manager requested in {@link #init} has been opened.
     */
    @Override
    public void onOpened(b_2 emdkManager) {
        this.mEmdkManager = emdkManager;

        // Acquire the barcode manager resources
        initScanner();

        setDecoders();
        startScan();

    }

    /**
     * Gets the default scanner, registers the data and status listeners on it and enables it.
     */
    private void initScanner() {

        if (mEmdkManager == null)
            return;

        // Get the feature object such as BarcodeManager object for accessing the feature.

        mBarcodeManager = (a_2) mEmdkManager.a(b_2.b_3.a);
        if (mBarcodeManager == null) {
            return;
        }

        // Add connection listener
        mBarcodeManager.a(this);

        // Enumerate scanner devices
        enumerateScannerDevices();
        mScanner = mBarcodeManager.a(mScannerInfo);

        if (mScanner == null) {
            return;
        }

        mScanner.a((c.a_2) this);
        mScanner.a((c.b_2) this);
        try {
            // Enable the scanner
            mScanner.c();

        } catch (e ex) {
            ex.printStackTrace();
        }
    }

    /**
     * BarcodeManager.ConnectionListener method which is notified when a scanner is connected or disconnected.
     */
    @Override
    public void onConnectionChange(f scannerInfo, a_2.a_3 connectionState) {

    }

    /**
     * Called before the EMDK manager is released. Frees the barcode manager and the EMDK resources.
     */
    @Override
    public void onClosed() {

        if (mEmdkManager != null) {

            // Remove connection listener
            if (mBarcodeManager != null) {
                mBarcodeManager.b(this);
                mBarcodeManager = null;
            }

            // Release the barcode manager resources
            mEmdkManager.a();
            mEmdkManager = null;
        }

    }

    /**
     * Picks the default scanner from the available scanner devices
     */
    private void enumerateScannerDevices() {

        if (mBarcodeManager != null) {
            List<String> friendlyNameList = new ArrayList<String>();
            int spinnerIndex = 0;
            List<f> scannerList = mBarcodeManager.a();

            if ((scannerList != null) && (scannerList.size() != 0)) {


                for (f scnInfo : scannerList) {
                    friendlyNameList.add(scnInfo.b());
                    if (scnInfo.a()) {
                        defaultIndex = spinnerIndex;

                    }
                    ++spinnerIndex;
                }
                mScannerInfo = scannerList.get(defaultIndex);
            }
        }
    }

    /**
     * This method gets scanner configuration and enables some decoders
     */
    private void setDecoders() {

        try {

            if (mScanner == null)
                return;


            //get current configuration
            d config = mScanner.b();
            //set the decoders which need to be enabled
            config.a.d.a = true;
            config.a.c.a = true;
            config.a.b.a = true;
            config.a.a.a = true;
            //set the current configuration
            mScanner.a(config);
            mScanner.a = c.c_2.a;
        } catch (e ex) {
            ex.printStackTrace();
        }

    }

    /**
     * This method initializes the Application with EMDK Manager
     *
     */
    public void init(Context context) {
        mDecodeManager = new DecodeManager();
        try {
            // Get the EMDKManager object to initialize the EMDK resources and check its creation status
            if (b_2.a(context.getApplicationContext(), this).a != com.a.a.c.a_2.a) {
                // EMDKManager object creation failed
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startScan() {
        if (mScanner != null) {
            try {

                // First check the scanner is enabled
                if (mScanner.a()) {
                    mScanner.f();
                    bContinuousMode = true;
                }
            } catch (e ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mQrCodeResultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultValue = (String) msg.obj;
            if (TextUtils.isEmpty(resultValue) || resultValue == null) {
                return;
            }

            if (resultValue.contains("http://s.scanhost.example/app/")) {
                String code = resultValue.replace("http://s.scanhost.example/app/s?c=", "");
                String decodeResultValue = mDecodeManager.decodeQrcode(code);
                if (decodeResultValue == null || TextUtils.isEmpty(decodeResultValue)) {
                    return;
                }
                if ("-".equals(decodeResultValue.substring(0, 1))) {
                    //扫描的码不符合规则
                    return;
                }

                mQrCodeCallback.QrCodeResult(resultValue, decodeResultValue);
            }
        }
    };
    private QrCodeCallback mQrCodeCallback;

    public void setOnQrCodeCallback(QrCodeCallback qrCodeCallback) {
        mQrCodeCallback = qrCodeCallback;
    }


    public void stopScan() {
        if (mScanner != null) {
            try {

                bContinuousMode = false;
                mScanner.g();
            } catch (e ex) {
                ex.printStackTrace();
            }
        }

    }

    public void onQuitScan() {
        if (mScanner != null) {
            try {

                mScanner.d();
                mScanner.g();
                // Remove data and status listeners
                mScanner.b((c.a_2) this);
                mScanner.b((c.b_2) this);

                // Releases all scanner resources
                mScanner.e();
                mScanner = null;

            } catch (e ex) {
                ex.printStackTrace();
            }
        }
        // Remove connection listener
        if (mBarcodeManager != null) {
            mBarcodeManager.b(this);
            mBarcodeManager = null;
        }

        // Release all the resources
        if (mEmdkManager != null) {
            mEmdkManager.a();
            mEmdkManager = null;
        }

        if (mQrCodeResultHandler != null) {
            mQrCodeResultHandler.removeMessages(1000);
        }
    }
}
