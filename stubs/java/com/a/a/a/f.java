/*
 * Stand-in for the Zebra EMDK (see com.a.a.b_2): a scanner device's information.
 */
package com.a.a.a;

public class f {
    private final String mFriendlyName;
    private final boolean mIsDefault;

    f(String friendlyName, boolean isDefault) {
        mFriendlyName = friendlyName;
        mIsDefault = isDefault;
    }

    /** Is the default scanner. */
    public boolean a() {
        return mIsDefault;
    }

    public String b() {
        return mFriendlyName;
    }
}
