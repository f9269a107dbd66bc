/*
 * Stand-in for the Zebra EMDK (see com.a.a.b_2): a scanner status.
 */
package com.a.a.a;

public class h {

    /** States: a idle, b waiting, c scanning, d disabled, e error. */
    public enum a_2 {
        a, b, c, d, e
    }

    private final a_2 mState;
    private final String mFriendlyName;

    h(a_2 state, String friendlyName) {
        mState = state;
        mFriendlyName = friendlyName;
    }

    public a_2 a() {
        return mState;
    }

    public String b() {
        return mFriendlyName;
    }
}
