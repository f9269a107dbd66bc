/*
 * Stand-in for the S8 / PDT-90F scanner service's ScannerInterface (a device that can't be had
 * here), with only the members S8QrCodeManager calls. It keeps the settings it is given; the
 * device answers scans with the broadcasts that S8QrCodeManager listens for.
 */
package com.ixletra.lib.qrcode;

import android.content.Context;

public class ScannerInterface {

    private final Context mContext;
    private boolean mOpen;
    private boolean mPlayBeep;
    private boolean mFailurePlayBeep;
    private boolean mPlayVibrate;
    private int mAddKeyValue;
    private int mOutputMode;

    public ScannerInterface(Context context) {
        mContext = context;
    }

    public void open() {
        mOpen = true;
    }

    /** Results go out as broadcasts rather than key input. */
    public void resultScan() {
    }

    public void enablePlayBeep(boolean enable) {
        mPlayBeep = enable;
    }

    public void enableFailurePlayBeep(boolean enable) {
        mFailurePlayBeep = enable;
    }

    public void enablePlayVibrate(boolean enable) {
        mPlayVibrate = enable;
    }

    public void enableAddKeyValue(int value) {
        mAddKeyValue = value;
    }

    public void setOutputMode(int mode) {
        mOutputMode = mode;
    }

    public void scan_stop() {
        mOpen = false;
    }
}
