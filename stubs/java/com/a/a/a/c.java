/*
 * Stand-in for the Zebra EMDK (see com.a.a.b_2): the scanner. The device side is present(data): a
 * label in front of the imager, delivered to the data listeners while a read is pending.
 */
package com.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class c {

    /** Data listener. */
    public interface a_2 {
        void onData(com.a.a.a.b_2 scanDataCollection);
    }

    /** Status listener. */
    public interface b_2 {
        void onStatus(h statusData);
    }

    /** Trigger types: a = hard, b = soft. */
    public enum c_2 {
        a, b
    }

    /** The device's open scanner, or null. */
    private static c sDevice;

    public c_2 a = c_2.a;

    private final f mInfo;
    private final List<a_2> mDataListeners = new ArrayList<>();
    private final List<b_2> mStatusListeners = new ArrayList<>();
    private d mConfig = new d();
    private boolean mEnabled;
    private boolean mReading;

    c(f info) {
        mInfo = info;
        sDevice = this;
    }

    /**
     * The device side: the imager reads data. It reaches the data listeners when the scanner is
     * enabled and a read is pending; the scanner is then idle again.
     */
    public static void present(String data) {
        c scanner = sDevice;
        if (scanner == null || !scanner.mEnabled || !scanner.mReading) {
            return;
        }
        scanner.mReading = false;
        com.a.a.a.b_2 scanData = new com.a.a.a.b_2(g.a, data);
        for (a_2 listener : new ArrayList<>(scanner.mDataListeners)) {
            listener.onData(scanData);
        }
        scanner.status(h.a_2.a);
    }

    private void status(h.a_2 state) {
        h statusData = new h(state, mInfo.b());
        for (b_2 listener : new ArrayList<>(mStatusListeners)) {
            listener.onStatus(statusData);
        }
    }

    public void a(a_2 listener) {
        mDataListeners.add(listener);
    }

    public void a(b_2 listener) {
        mStatusListeners.add(listener);
    }

    public void b(a_2 listener) {
        mDataListeners.remove(listener);
    }

    public void b(b_2 listener) {
        mStatusListeners.remove(listener);
    }

    /** Enables the scanner. */
    public void c() throws e {
        mEnabled = true;
        status(h.a_2.a);
    }

    /** Disables the scanner. */
    public void d() throws e {
        mEnabled = false;
        mReading = false;
        status(h.a_2.d);
    }

    /** Releases the scanner. */
    public void e() throws e {
        mEnabled = false;
        if (sDevice == this) {
            sDevice = null;
        }
    }

    /** Submits a read: the scanner waits for a label. */
    public void f() throws e {
        if (!mEnabled) {
            throw new e("scanner is not enabled");
        }
        mReading = true;
        status(h.a_2.b);
    }

    /** Cancels a pending read. */
    public void g() throws e {
        mReading = false;
    }

    public boolean a() {
        return mEnabled;
    }

    public d b() throws e {
        return mConfig;
    }

    public void a(d config) throws e {
        mConfig = config;
    }
}
