/*
 * Stand-in for the Zebra EMDK (see com.a.a.b_2): the scanner exception.
 */
package com.a.a.a;

public class e extends Exception {
    public e(String message) {
        super(message);
    }
}
