/*
 * Turns a BarcodeFormat bit mask and a window of a gray buffer into ZXing format hints, runs one
 * MultiFormatReader pass over that window, and returns the decoded text or null.
 */
package com.priberio.lib.decode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes gray image data with ZXing, reading the formats that the BarcodeFormat flags ask for.
 */
public class DecodeEntry {

    /**
     * @return the code's text, or null where none of the asked formats is found
     */
    public static String getDecodeResult(BarcodeFormat barcodeFormat, byte[] data, int dataWidth, int dataHeight,
                                         int left, int top, int width, int height) {
        // Each bit is tested on its own, so both groups can be asked for at once; a mask with
        // QRCODE and BARCODE both set gives six formats.
        Collection<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();
        if ((barcodeFormat.get() & BarcodeFormat.QRCODE) != 0) {
            formats.add(com.google.zxing.BarcodeFormat.QR_CODE);
        }
        if ((barcodeFormat.get() & BarcodeFormat.BARCODE) != 0) {
            formats.add(com.google.zxing.BarcodeFormat.EAN_13);
            formats.add(com.google.zxing.BarcodeFormat.EAN_8);
            formats.add(com.google.zxing.BarcodeFormat.UPC_A);
            formats.add(com.google.zxing.BarcodeFormat.CODE_39);
            formats.add(com.google.zxing.BarcodeFormat.CODE_128);
        }
        // A mask with neither bit set returns null here, before any ZXing object is built.
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Only the left, top, width, height window of the dataWidth by dataHeight buffer is read.
        // A window that does not fit makes ZXing throw IllegalArgumentException, which this method
        // does not catch. The final false leaves the image unmirrored.
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, dataWidth, dataHeight, left, top, width, height, false);
        try {
            // ReaderException is the parent of ZXing's not-found, checksum and format failures, so
            // a frame with no readable code gives null rather than an exception.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
