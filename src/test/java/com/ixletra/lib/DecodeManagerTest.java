/*
 * Checks what decodeQrcode returns for a plain alphanumeric string, a string with a hyphen, an
 * empty string and null.
 */
package com.ixletra.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecodeManagerTest {

    @Test
    public void decodeQrcodeAnswersThroughTheNativeLibrary() {
        DecodeManager decodeManager = new DecodeManager();
        assertEquals("AB12cd", decodeManager.decodeQrcode("AB12cd"));
        // For "AB-12" the test asserts only that the result starts with "-", not the full result.
        assertTrue(decodeManager.decodeQrcode("AB-12").startsWith("-"));
        // Empty and null inputs must both yield null rather than throw.
        assertNull(decodeManager.decodeQrcode(""));
        assertNull(decodeManager.decodeQrcode(null));
    }
}
