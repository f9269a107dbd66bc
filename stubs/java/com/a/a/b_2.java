/*
 * Stand-in for the Zebra EMDK (a device SDK that can't be had here): its EMDK manager, under the
 * shortened names that com.ixletra.lib.qrcode.EmdkManager uses. Only the members it calls.
 */
package com.a.a;

import android.content.Context;

/**
 * The EMDK manager: opening it hands it to the listener, and it gives the barcode manager.
 */
public class b_2 {

    /** The EMDK listener. */
    public interface a_2 {
        void onOpened(b_2 emdkManager);

        void onClosed();
    }

    /** Feature types: a = barcode. */
    public enum b_3 {
        a
    }

    private com.a.a.a.a_2 mBarcodeManager;

    /**
     * Opens the manager; the listener gets it through onOpened before this returns.
     */
    public static c a(Context context, a_2 listener) {
        listener.onOpened(new b_2());
        return new c(c.a_2.a);
    }

    /** The manager of a feature. */
    public Object a(b_3 featureType) {
        if (mBarcodeManager == null) {
            mBarcodeManager = new com.a.a.a.a_2();
        }
        return mBarcodeManager;
    }

    /** Releases the features' resources. */
    public void a() {
        mBarcodeManager = null;
    }
}
