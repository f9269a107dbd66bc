/*
 * Drives CameraLightSourceManager through alternating closeLED and intiLightSource calls. It then
 * checks the status values written to the device log file, one value per line, in call order.
 */
package com.ixletra.lib.light;

import static org.junit.Assert.assertEquals;

import com.ixletra.lib.DecodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraLightSourceManagerTest {

    @Test
    public void lightStatusesReachTheDeviceInOrder() throws Exception {
        // The log path comes from the TESTJNI_IO_LOG environment variable; if that is unset,
        // Paths.get receives null and the test fails.
        Path deviceLog = Paths.get(System.getenv("TESTJNI_IO_LOG"));
        // Deleting the file first leaves only this run's writes in it.
        Files.deleteIfExists(deviceLog);
        CameraLightSourceManager light = new CameraLightSourceManager(RuntimeEnvironment.getApplication(), new DecodeManager());
        light.closeLED();
        light.intiLightSource("infrared_ray_value");
        light.closeLED();
        light.intiLightSource("visible_light_value");
        light.closeLED();
        // The five calls are expected to leave exactly four lines, so one of the calls writes
        // nothing.
        assertEquals(Arrays.asList("9", "16", "19", "20"), Files.readAllLines(deviceLog, StandardCharsets.US_ASCII));
    }
}
