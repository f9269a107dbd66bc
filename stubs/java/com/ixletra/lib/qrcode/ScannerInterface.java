/*
 * Stand-in for the S8 / PDT-90F scanner service's ScannerInterface (a device that can't be had
 * here), with only the members S8QrCodeManager calls. The settings go to the device, which this
 * stand-in doesn't have; the device answers scans with the broadcasts that S8QrCodeManager
 * listens for.
 */
package com.ixletra.lib.qrcode;

import android.content.Context;

public class ScannerInterface {

    public ScannerInterface(Context context) {
    }

    public void open() {
    }

    /** Results go out as broadcasts rather than key input. */
    public void resultScan() {
    }

    public void enablePlayBeep(boolean enable) {
    }

    public void enableFailurePlayBeep(boolean enable) {
    }

    public void enablePlayVibrate(boolean enable) {
    }

    public void enableAddKeyValue(int value) {
    }

    public void setOutputMode(int mode) {
    }

    public void scan_stop() {
    }
}
