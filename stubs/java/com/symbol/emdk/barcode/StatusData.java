/*
 * Stand-in for the Zebra EMDK (see com.symbol.emdk.EMDKManager): a scanner status.
 */
package com.symbol.emdk.barcode;

public class StatusData {

    public enum ScannerStates {
        IDLE, WAITING, SCANNING, DISABLED, ERROR
    }

    private final ScannerStates mState;
    private final String mFriendlyName;

    StatusData(ScannerStates state, String friendlyName) {
        mState = state;
        mFriendlyName = friendlyName;
    }

    public ScannerStates getState() {
        return mState;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }
}
