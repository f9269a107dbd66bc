/*
 * Stand-in for the Zebra EMDK (see com.symbol.emdk.EMDKManager): the data of one scan.
 */
package com.symbol.emdk.barcode;

import java.util.ArrayList;

/**
 * A collection here always holds exactly one ScanData, unlike the EMDK, whose collection can carry
 * several barcodes.
 */
public class ScanDataCollection {

    /** One decoded barcode. */
    public static class ScanData {
        private final String mData;

        ScanData(String data) {
            mData = data;
        }

        public String getData() {
            return mData;
        }
    }

    private final ScannerResults mResult;
    private final ArrayList<ScanData> mScanData = new ArrayList<>();

    ScanDataCollection(ScannerResults result, String data) {
        mResult = result;
        mScanData.add(new ScanData(data));
    }

    public ScannerResults getResult() {
        return mResult;
    }

    public ArrayList<ScanData> getScanData() {
        return mScanData;
    }
}
