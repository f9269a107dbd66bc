/*
 * Stand-in for the Zebra EMDK (see com.symbol.emdk.EMDKManager): the barcode manager of a device
 * with one imager.
 */
package com.symbol.emdk.barcode;

import java.util.Collections;
import java.util.List;

public class BarcodeManager {

    public interface ScannerConnectionListener {
        void onConnectionChange(ScannerInfo scannerInfo, ConnectionState connectionState);
    }

    public enum ConnectionState {
        CONNECTED, DISCONNECTED
    }

    private final List<ScannerInfo> mDevices = Collections.singletonList(new ScannerInfo("Imager", true));

    /** The built-in imager never connects or disconnects, so no listener is ever called. */
    public void addConnectionListener(ScannerConnectionListener listener) {
    }

    public void removeConnectionListener(ScannerConnectionListener listener) {
    }

    public List<ScannerInfo> getSupportedDevicesInfo() {
        return mDevices;
    }

    /** The scanner of a device. */
    public Scanner getDevice(ScannerInfo scannerInfo) {
        return new Scanner(scannerInfo);
    }
}
