/*
 * Stand-in for the Zebra EMDK (see com.a.a.b_2): the barcode manager of a device with one imager.
 */
package com.a.a.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {

    /** Connection listener. */
    public interface b_2 {
        void onConnectionChange(f scannerInfo, a_3 connectionState);
    }

    /** Connection states: a = connected, b = disconnected. */
    public enum a_3 {
        a, b
    }

    private final List<b_2> mConnectionListeners = new ArrayList<>();
    private final List<f> mDevices = Collections.singletonList(new f("Imager", true));

    public void a(b_2 listener) {
        mConnectionListeners.add(listener);
    }

    public void b(b_2 listener) {
        mConnectionListeners.remove(listener);
    }

    /** The supported scanner devices. */
    public List<f> a() {
        return mDevices;
    }

    /** The scanner of a device. */
    public c a(f scannerInfo) {
        return new c(scannerInfo);
    }
}
