/*
 * Receives scan results: a decoded QR code with its raw text, or raw barcode text.
 */
package com.ixletra.lib.qrcode;

public interface QrCodeCallback {
    void QrCodeResult(String rawValue, String decodeResultValue);

    void BarCodeResult(String rawValue);
}
