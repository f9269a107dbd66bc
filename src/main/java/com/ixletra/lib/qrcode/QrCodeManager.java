/*
 * Base type for scanner back ends that can be opened and closed.
 */
package com.ixletra.lib.qrcode;

public abstract class QrCodeManager {

    public abstract void openScanner();

    public abstract void closeScanner();


}
