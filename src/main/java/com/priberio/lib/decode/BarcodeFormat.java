/*
 * Holds a bit mask of requested code kinds: add ORs a flag in, set replaces the whole mask, and
 * get returns it.
 */
package com.priberio.lib.decode;

public class BarcodeFormat
{
    public static final int BARCODE = 0x2;  // 条码
    public static final int QRCODE  = 0x1;  // 二维码

    private int requstCode = 0;

    public void add(int code)
    {
        // Adding BARCODE (0x2) to a mask holding QRCODE (0x1) gives 0x3, and adding the same flag
        // twice leaves the mask unchanged.
        requstCode |= code;
    }

    public void set(int code)
    {
        requstCode = code;
    }

    public int get()
    {
        return requstCode;
    }
}
