/*
 * Stand-in for the Zebra EMDK (see com.symbol.emdk.EMDKManager): scanner results.
 */
package com.symbol.emdk.barcode;

public enum ScannerResults {
    SUCCESS, FAILURE
}
