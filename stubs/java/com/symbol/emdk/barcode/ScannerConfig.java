/*
 * Stand-in for the Zebra EMDK (see com.symbol.emdk.EMDKManager): the scanner configuration, its
 * decoder flags.
 */
package com.symbol.emdk.barcode;

public class ScannerConfig {

    /** Decoder parameters: one flag set per symbology. */
    public static class DecoderParams {
        public final Decoder code128 = new Decoder();
        public final Decoder code39 = new Decoder();
        public final Decoder ean13 = new Decoder();
        public final Decoder ean8 = new Decoder();
    }

    /** A symbology's flags. */
    public static class Decoder {
        public boolean enabled;
    }

    public final DecoderParams decoderParams = new DecoderParams();
}
