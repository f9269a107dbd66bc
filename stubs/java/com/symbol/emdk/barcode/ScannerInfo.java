/*
 * Stand-in for the Zebra EMDK (see com.symbol.emdk.EMDKManager): a scanner device's information.
 */
package com.symbol.emdk.barcode;

public class ScannerInfo {
    private final String mFriendlyName;
    private final boolean mIsDefault;

    ScannerInfo(String friendlyName, boolean isDefault) {
        mFriendlyName = friendlyName;
        mIsDefault = isDefault;
    }

    public boolean isDefaultScanner() {
        return mIsDefault;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }
}
