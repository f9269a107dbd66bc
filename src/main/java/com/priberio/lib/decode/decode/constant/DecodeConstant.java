/*
 * Holds global decode settings as static fields: a log-file flag and the active decode mode.
 */
package com.priberio.lib.decode.decode.constant;

import com.priberio.lib.decode.annotation.NotProguard;

@NotProguard
public class DecodeConstant {
    public static boolean ISSAVEFILE = false; //是否保存本地用于LOG

    public static final int DECODE_MODE_TRAC_SOURCE = 0; //溯源
    public static final int DECODE_MODE_ANTI_COUNTERFEITING = 1; //防伪
    public static final int DECODE_MODE_QR = 2; //二维码

    /**
     * Can be changed at run time; it starts in trace-source mode, 0.
     */
    public static int decodeMode = DECODE_MODE_TRAC_SOURCE;
}
