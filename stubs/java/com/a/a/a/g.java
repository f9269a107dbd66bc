/*
 * Stand-in for the Zebra EMDK (see com.a.a.b_2): scanner results, a = success.
 */
package com.a.a.a;

public enum g {
    a, b
}
