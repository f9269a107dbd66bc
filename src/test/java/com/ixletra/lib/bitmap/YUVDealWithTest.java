package com.ixletra.lib.bitmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class YUVDealWithTest {

    /** A 4x3 Y plane with values 0..11 and its 4x2 chroma rows. */
    private static final byte[] NV21 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 99, 99, 99, 99, 99, 99};

    @Test
    public void yPlaneIsCutPaddedAndCentred() {
        byte[] y = YUVDealWith.getNV21YAisle(NV21, 4, 3);
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, y);

        byte[] cut = YUVDealWith.cutOutYAisle(y, 4, 3, new Rect(1, 1, 3, 3));
        assertArrayEquals(new byte[]{5, 6, 9, 10}, cut);

        byte[] padded = YUVDealWith.complementGraphYAisle(cut, 2, 2, new Rect(0, 0, 4, 4));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 5, 6, 0, 0, 9, 10, 0, 0, 0, 0, 0}, padded);
        // a source larger than the rect comes back as it is
        assertSame(y, YUVDealWith.complementGraphYAisle(y, 4, 3, new Rect(0, 0, 2, 2)));

        assertEquals(new Rect(280, 120, 1000, 840), YUVDealWith.getLittleCenterRect(1280, 960, 720, 720));
        assertEquals(new Rect(0, 0, 720, 720), YUVDealWith.getLittleCenterRect(640, 480, 720, 720));

        // a YUV_420_888 Y plane with pixel stride 2 and row stride 8
        ByteBuffer plane = ByteBuffer.wrap(new byte[]{0, -1, 1, -1, 2, -1, 3, -1, 4, -1, 5, -1, 6, -1, 7});
        assertArrayEquals(new byte[]{1, 2, 5, 6}, YUVDealWith.filterYUV420_888YAisle(new Rect(1, 0, 3, 2), 8, 2, plane));
    }
}
