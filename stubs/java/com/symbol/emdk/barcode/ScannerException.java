/*
 * Stand-in for the Zebra EMDK (see com.symbol.emdk.EMDKManager): the scanner exception.
 */
package com.symbol.emdk.barcode;

public class ScannerException extends Exception {
    public ScannerException(String message) {
        super(message);
    }
}
