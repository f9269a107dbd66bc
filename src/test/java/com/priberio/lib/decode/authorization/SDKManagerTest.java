/*
 * Checks SDKManager's licence handling against a StubServer with no products. initialize either
 * posts a checksdk request or loads a cached licence no more than a day old, and later scans
 * report the outcome. Each test starts a fresh ScanHost with the base url pointed at the server.
 * tearDown restores the network state and the property so that one test's settings do not reach
 * the next.
 */
package com.priberio.lib.decode.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.scan.ScanHost;
import com.priberio.lib.decode.scan.model.ScanInfo;
import com.priberio.lib.event.LiveBus;
import com.priberio.lib.net.url.NetBaseUrl;
import com.priberio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    /**
     * One day in milliseconds (86,400,000), the age that separates loading a cached licence from
     * asking the server.
     */
    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ScanHost host;

    @Before
    public void setUp() throws Exception {
        ScanHost.newProcess();
        // With an empty product map the checksdk request is refused, so isAuthorization stays
        // false after any request.
        server = new StubServer(Collections.emptyMap());
        System.setProperty(NetBaseUrl.BASE_URL_PROPERTY, server.url());
        host = new ScanHost();
    }

    @After
    public void tearDown() {
        host.scanManage.stopScan();
        // The licence test marks the network as off, so it is turned back on here before the next
        // test.
        SDKManager.getInstance().changeNetState(true);
        System.clearProperty(NetBaseUrl.BASE_URL_PROPERTY);
        server.close();
    }

    @Test
    public void licenceServerRefusesAndScansReportIt() {
        // The api key is set before initialize, which sends it as suntechkey together with the
        // package name and Constants.SDKVERSION.
        ScanHost.setApiKey(app, "HOST-KEY");
        SDKManager.getInstance().initialize(app);
        // initialize returns before the request arrives, so the test waits for checksdk to show up
        // on the server.
        ScanHost.await(() -> server.received("plugins/checksdk").size() == 1);
        JSONObject request = server.received("plugins/checksdk").get(0);
        assertEquals(app.getPackageName(), request.getString("packagename"));
        assertEquals("HOST-KEY", request.getString("suntechkey"));
        assertEquals(Constants.SDKVERSION, request.getString("sdkVersion"));
        assertFalse(SDKManager.getInstance().isAuthorization());

        host.start(1);
        host.feed(ScanHost.textFrame("ENC|1,2,1,0,10,10,3"));
        // While unauthorised, the mode 1 frame gives a single 10003 event and no echo.
        host.awaitEvents(1);
        // With the network marked off and the mode set to 0, the next frame reports 10002 instead.
        SDKManager.getInstance().changeNetState(false);
        host.scanManage.setScanMode(0);
        host.feed(ScanHost.textFrame("ENC|1,2,0,0,10,10,3"));
        host.awaitEvents(2);
        assertEquals("error:10003:秘钥未授权", host.events.get(0));
        assertEquals("error:10002:网络错误", host.events.get(1));
    }

    @Test
    public void onlyAnApplicationContextIsAccepted() {
        try {
            // null is rejected with IllegalArgumentException, and an Activity with a
            // RuntimeException carrying the asserted message.
            SDKManager.getInstance().initialize(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            SDKManager.getInstance().initialize(host.activity);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("context must be an Application Context", expected.getMessage());
        }
        // Neither of the rejected calls sends a checksdk request.
        assertTrue(server.received("plugins/checksdk").isEmpty());
    }

    @Test
    public void authorizationCachedWithinADayLoadsWithoutARequest() throws Exception {
        // Half a day old, so the cached licence is loaded. Its strings become the
        // Constants.ScanInfo ints (maxDistance "300" gives MAX_SIZE 300), and the ScanInfo is
        // posted as a sticky event under key_sdk_info.
        ScanHost.cacheAuthorization(app, scanInfo("300", "20", "80"), ONE_DAY / 2);
        SDKManager.getInstance().initialize(app);
        assertTrue(SDKManager.getInstance().isAuthorization());
        assertEquals(300, Constants.ScanInfo.MAX_SIZE);
        assertEquals(20, Constants.ScanInfo.MIN_SIZE);
        assertEquals(80, Constants.ScanInfo.PIC_QUALITY);
        assertEquals(6, Constants.ScanInfo.MAX_DOT_SIZE);
        ScanInfo posted = LiveBus.getDefault().getStickyEvent("key_sdk_info");
        assertEquals("300", posted.getMaxDistance());
        // Sleeping 300 ms gives any background request time to arrive before the test asserts that
        // none did.
        Thread.sleep(300);
        assertTrue(server.received("plugins/checksdk").isEmpty());
    }

    @Test
    public void authorizationCachedMoreThanADayAgoAsksTheServerAgain() {
        // One day and one minute old, which is past the cut-off, so the server is asked and,
        // having no products, leaves the SDK unauthorised.
        ScanHost.cacheAuthorization(app, scanInfo("300", "20", "80"), ONE_DAY + 60_000);
        SDKManager.getInstance().initialize(app);
        ScanHost.await(() -> server.received("plugins/checksdk").size() == 1);
        assertFalse(SDKManager.getInstance().isAuthorization());
    }

    /**
     * Builds the licence to cache; camera type "1" and max dot size "6" are fixed, and the latter
     * gives MAX_DOT_SIZE 6.
     */
    static ScanInfo scanInfo(String maxDistance, String minDistance, String picQuality) {
        ScanInfo scanInfo = new ScanInfo();
        scanInfo.setMaxDistance(maxDistance);
        scanInfo.setMinDistance(minDistance);
        scanInfo.setPicQuality(picQuality);
        scanInfo.setCameraType("1");
        scanInfo.setMaxDotSize("6");
        return scanInfo;
    }
}
