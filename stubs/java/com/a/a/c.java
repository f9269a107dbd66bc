/*
 * Stand-in for the Zebra EMDK (see b_2): the result of opening the EMDK manager.
 */
package com.a.a;

public class c {

    /** Status codes: a = success, b = failure. */
    public enum a_2 {
        a, b
    }

    public final a_2 a;

    public c(a_2 statusCode) {
        a = statusCode;
    }
}
