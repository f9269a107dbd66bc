/*
 * Stand-in for the Zebra EMDK (see com.a.a.b_2): the scanner configuration, its decoder flags.
 */
package com.a.a.a;

public class d {

    /** Decoder parameters: one flag set per symbology. */
    public static class a {
        public final b a = new b();
        public final b b = new b();
        public final b c = new b();
        public final b d = new b();
    }

    /** A symbology's flags: a = enabled. */
    public static class b {
        public boolean a;
    }

    public final a a = new a();
}
