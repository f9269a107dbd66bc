package com.ixletra.lib.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixletra.lib.DecodeManager;
import com.priberio.lib.utils.log.LogUtil;
import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.EMDKResults;
import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerConfig;
import com.symbol.emdk.barcode.ScannerException;
import com.symbol.emdk.barcode.ScannerInfo;
import com.symbol.emdk.barcode.ScannerResults;
import com.symbol.emdk.barcode.StatusData;

import java.util.ArrayList;
import java.util.List;

public class EmdkManager implements BarcodeManager.ScannerConnectionListener, Scanner.DataListener, Scanner.StatusListener, EMDKManager.EMDKListener {


    private EMDKManager mEmdkManager = null;
    private int defaultIndex = 0;                                // barcode device index
    private BarcodeManager mBarcodeManager;
    private ScannerInfo mScannerInfo;
    private Scanner mScanner = null;
    private int scannerIndex = 0;
    private String statusString = "";
    private DecodeManager mDecodeManager;

    // Flag to check if Single or Continuous mode
    private boolean bContinuousMode = false;

    /**
     * This listener will be notified when a raw barcode data is available
     */
    @Override
    public void onData(ScanDataCollection scanDataCollection) {
        if ((scanDataCollection != null) && (scanDataCollection.getResult() == ScannerResults.SUCCESS)) {
            for (ScanDataCollection.ScanData data : scanDataCollection.getScanData()) {
                String dataString = data.getData();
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
    public void onStatus(StatusData statusData) {
        StatusData.ScannerStates state = statusData.getState();

        switch (state) {
            case IDLE:
                statusString = statusData.getFriendlyName() + " is enabled and idle...";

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
                        mScanner.read();
                    } catch (ScannerException ex) {
                        statusString = ex.getMessage();
                    }

                }
                break;
            case WAITING:
                statusString = "Scanner is waiting for trigger press...";
                break;
            case SCANNING:
                statusString = "Scanning...";
                break;
            case DISABLED:
                statusString = statusData.getFriendlyName() + " is disabled.";
                break;
            case ERROR:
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
    public void onOpened(EMDKManager emdkManager) {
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

        mBarcodeManager = (BarcodeManager) mEmdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
        if (mBarcodeManager == null) {
            return;
        }

        // Add connection listener
        mBarcodeManager.addConnectionListener(this);

        // Enumerate scanner devices
        enumerateScannerDevices();
        mScanner = mBarcodeManager.getDevice(mScannerInfo);

        if (mScanner == null) {
            return;
        }

        mScanner.addDataListener(this);
        mScanner.addStatusListener(this);
        try {
            // Enable the scanner
            mScanner.enable();

        } catch (ScannerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * BarcodeManager.ConnectionListener method which is notified when a scanner is connected or disconnected.
     */
    @Override
    public void onConnectionChange(ScannerInfo scannerInfo, BarcodeManager.ConnectionState connectionState) {

    }

    /**
     * Called before the EMDK manager is released. Frees the barcode manager and the EMDK resources.
     */
    @Override
    public void onClosed() {

        if (mEmdkManager != null) {

            // Remove connection listener
            if (mBarcodeManager != null) {
                mBarcodeManager.removeConnectionListener(this);
                mBarcodeManager = null;
            }

            // Release the barcode manager resources
            mEmdkManager.release();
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
            List<ScannerInfo> scannerList = mBarcodeManager.getSupportedDevicesInfo();

            if ((scannerList != null) && (scannerList.size() != 0)) {


                for (ScannerInfo scnInfo : scannerList) {
                    friendlyNameList.add(scnInfo.getFriendlyName());
                    if (scnInfo.isDefaultScanner()) {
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
            ScannerConfig config = mScanner.getConfig();
            //set the decoders which need to be enabled
            config.decoderParams.ean8.enabled = true;
            config.decoderParams.ean13.enabled = true;
            config.decoderParams.code39.enabled = true;
            config.decoderParams.code128.enabled = true;
            //set the current configuration
            mScanner.setConfig(config);
            mScanner.triggerType = Scanner.TriggerType.HARD;
        } catch (ScannerException ex) {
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
            if (EMDKManager.getEMDKManager(context.getApplicationContext(), this).statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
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
                if (mScanner.isEnabled()) {
                    mScanner.read();
                    bContinuousMode = true;
                }
            } catch (ScannerException ex) {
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
                mScanner.cancelRead();
            } catch (ScannerException ex) {
                ex.printStackTrace();
            }
        }

    }

    public void onQuitScan() {
        if (mScanner != null) {
            try {

                mScanner.disable();
                mScanner.cancelRead();
                // Remove data and status listeners
                mScanner.removeDataListener(this);
                mScanner.removeStatusListener(this);

                // Releases all scanner resources
                mScanner.release();
                mScanner = null;

            } catch (ScannerException ex) {
                ex.printStackTrace();
            }
        }
        // Remove connection listener
        if (mBarcodeManager != null) {
            mBarcodeManager.removeConnectionListener(this);
            mBarcodeManager = null;
        }

        // Release all the resources
        if (mEmdkManager != null) {
            mEmdkManager.release();
            mEmdkManager = null;
        }

        if (mQrCodeResultHandler != null) {
            mQrCodeResultHandler.removeMessages(1000);
        }
    }
}
