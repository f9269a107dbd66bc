/*
 * Stand-in for the Zebra EMDK (see com.symbol.emdk.EMDKManager): the scanner. The device side is
 * present(data): a label in front of the imager, delivered to the data listeners while a read is
 * pending.
 */
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public class Scanner {

    public interface DataListener {
        void onData(ScanDataCollection scanDataCollection);
    }

    public interface StatusListener {
        void onStatus(StatusData statusData);
    }

    public enum TriggerType {
        HARD, SOFT_ONCE
    }

    /** The device's open scanner, or null. */
    private static Scanner sDevice;

    public TriggerType triggerType = TriggerType.HARD;

    private final ScannerInfo mInfo;
    private final List<DataListener> mDataListeners = new ArrayList<>();
    private final List<StatusListener> mStatusListeners = new ArrayList<>();
    private ScannerConfig mConfig = new ScannerConfig();
    private boolean mEnabled;
    private boolean mReading;

    Scanner(ScannerInfo info) {
        mInfo = info;
        sDevice = this;
    }

    /**
     * The device side: the imager reads data. It reaches the data listeners when the scanner is
     * enabled and a read is pending; the scanner is then idle again.
     */
    public static void present(String data) {
        Scanner scanner = sDevice;
        if (scanner == null || !scanner.mEnabled || !scanner.mReading) {
            return;
        }
        scanner.mReading = false;
        ScanDataCollection scanData = new ScanDataCollection(ScannerResults.SUCCESS, data);
        for (DataListener listener : new ArrayList<>(scanner.mDataListeners)) {
            listener.onData(scanData);
        }
        scanner.status(StatusData.ScannerStates.IDLE);
    }

    private void status(StatusData.ScannerStates state) {
        StatusData statusData = new StatusData(state, mInfo.getFriendlyName());
        for (StatusListener listener : new ArrayList<>(mStatusListeners)) {
            listener.onStatus(statusData);
        }
    }

    public void addDataListener(DataListener listener) {
        mDataListeners.add(listener);
    }

    public void addStatusListener(StatusListener listener) {
        mStatusListeners.add(listener);
    }

    public void removeDataListener(DataListener listener) {
        mDataListeners.remove(listener);
    }

    public void removeStatusListener(StatusListener listener) {
        mStatusListeners.remove(listener);
    }

    public void enable() throws ScannerException {
        mEnabled = true;
        status(StatusData.ScannerStates.IDLE);
    }

    public void disable() throws ScannerException {
        mEnabled = false;
        mReading = false;
        status(StatusData.ScannerStates.DISABLED);
    }

    public void release() throws ScannerException {
        mEnabled = false;
        if (sDevice == this) {
            sDevice = null;
        }
    }

    /** Submits a read: the scanner waits for a label. */
    public void read() throws ScannerException {
        if (!mEnabled) {
            throw new ScannerException("scanner is not enabled");
        }
        mReading = true;
        status(StatusData.ScannerStates.WAITING);
    }

    public void cancelRead() throws ScannerException {
        mReading = false;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public ScannerConfig getConfig() throws ScannerException {
        return mConfig;
    }

    public void setConfig(ScannerConfig config) throws ScannerException {
        mConfig = config;
    }
}
