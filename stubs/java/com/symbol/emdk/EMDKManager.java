/*
 * Stand-in for the Zebra EMDK (a device SDK that can't be had here): its EMDK manager. Only the
 * members that com.ixletra.lib.qrcode.EmdkManager calls.
 */
package com.symbol.emdk;

import android.content.Context;

import com.symbol.emdk.barcode.BarcodeManager;

/**
 * The EMDK manager: opening it hands it to the listener, and it gives the barcode manager.
 */
public class EMDKManager {

    public interface EMDKListener {
        void onOpened(EMDKManager emdkManager);

        void onClosed();
    }

    public enum FEATURE_TYPE {
        BARCODE
    }

    private BarcodeManager mBarcodeManager;

    /**
     * Opens the manager; the listener gets it through onOpened before this returns.
     */
    public static EMDKResults getEMDKManager(Context context, EMDKListener listener) {
        listener.onOpened(new EMDKManager());
        return new EMDKResults(EMDKResults.STATUS_CODE.SUCCESS);
    }

    /** The manager of a feature. */
    public Object getInstance(FEATURE_TYPE featureType) {
        if (mBarcodeManager == null) {
            mBarcodeManager = new BarcodeManager();
        }
        return mBarcodeManager;
    }

    /** Releases the features' resources. */
    public void release() {
        mBarcodeManager = null;
    }
}
