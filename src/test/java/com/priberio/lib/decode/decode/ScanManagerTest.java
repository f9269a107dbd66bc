/*
 * Tests the ScanManager singleton and BaseRepository. One listener of each kind is registered and
 * fired, then unregistered and fired again; only the first round may be recorded. The location and
 * base-info setters are then checked against static Constants fields. The second test checks that
 * unDisposable disposes every Disposable added.
 */
package com.priberio.lib.decode.decode;

import static org.junit.Assert.assertEquals;

import com.priberio.lib.decode.configuration.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {

    @Test
    public void listenersAreFiredUntilUnregisteredAndSettingsLandInConstants() {
        // The instance is shared across tests, so every listener added here is removed before the
        // test ends.
        ScanManager scanManager = ScanManager.getInstance();
        List<String> fired = new ArrayList<>();
        ScanListener scanListener = (result, info) -> fired.add("scan " + result + " " + info);
        ScanCheckListener checkListener = result -> fired.add("check " + result);
        ScanCodeListener codeListener = (result, type, codeValue) -> fired.add("code " + result + " " + type + " " + codeValue);
        scanManager.registerScanListener(scanListener);
        scanManager.registerScanCheckListener(checkListener);
        scanManager.registerScanCodeListener(codeListener);
        // QRCODE_SUCCESS shows up as 1 in the recorded string "scan 1 A".
        scanManager.fireListeners(ScanListener.QRCODE_SUCCESS, "A");
        scanManager.fireScanCheckListeners("B");
        scanManager.fireScanCodeListeners(0, 2, "C");
        scanManager.unRegisterScanListener(scanListener);
        scanManager.unRegisterScanCheckListener(checkListener);
        scanManager.unRegisterScanCodeListener(codeListener);
        // Fired after unregistering, so D, E and F must not appear.
        scanManager.fireListeners(ScanListener.FAIL, "D");
        scanManager.fireScanCheckListeners("E");
        scanManager.fireScanCodeListeners(1, 2, "F");
        assertEquals(Arrays.asList("scan 1 A", "check B", "code 0 2 C"), fired);

        // The argument order is longitude, latitude, then address, as the asserts below show.
        scanManager.setLocation(121.47, 31.23, "Shanghai");
        scanManager.setBaseInfo("operator", "2.0");
        // A delta of 0 demands exact double equality.
        assertEquals(121.47, Constants.LocationInfo.longitude, 0);
        assertEquals(31.23, Constants.LocationInfo.latitude, 0);
        assertEquals("Shanghai", Constants.LocationInfo.address);
        assertEquals("operator", Constants.AppInfo.userName);
        assertEquals("2.0", Constants.buildVersion);
    }

    @Test
    public void unDisposableDisposesWhatWasAdded() {
        BaseRepository repository = new BaseRepository();
        Disposable first = Disposables.empty();
        Disposable second = Disposables.empty();
        repository.addDisposable(first);
        repository.addDisposable(second);
        repository.unDisposable();
        assertEquals(Arrays.asList(true, true), Arrays.asList(first.isDisposed(), second.isDisposed()));
    }
}
