/*
 * Stand-in for the Zebra EMDK (see com.a.a.b_2): the data of one scan.
 */
package com.a.a.a;

import java.util.ArrayList;

public class b_2 {

    /** One decoded barcode. */
    public static class a_2 {
        private final String mData;

        a_2(String data) {
            mData = data;
        }

        public String a() {
            return mData;
        }
    }

    private final g mResult;
    private final ArrayList<a_2> mScanData = new ArrayList<>();

    b_2(g result, String data) {
        mResult = result;
        mScanData.add(new a_2(data));
    }

    public g a() {
        return mResult;
    }

    public ArrayList<a_2> b() {
        return mScanData;
    }
}
