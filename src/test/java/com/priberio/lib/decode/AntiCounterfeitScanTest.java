/*
 * Runs ScanHost scans against a StubServer in anti-counterfeit and trace modes. It checks both the
 * events the host records and the JSON bodies posted to plugins/scan and decodeinfos/insert. Each
 * test feeds decoder texts as frames and waits for a known number of new events. In mode 1 every
 * frame first yields an error:2 event echoing its text, and a second event, when one comes,
 * carries the verdict; in mode 0 only the verdict appears. Follow-up scans after a verdict are
 * preceded by decodeReset, while a failed decode needs none.
 */
package com.priberio.lib.decode;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.priberio.lib.decode.authorization.SDKManager;
import com.priberio.lib.decode.scan.ScanHost;
import com.priberio.lib.decode.scan.addition.AdditionMessageManage;
import com.priberio.lib.decode.scan.model.AppInfo;
import com.priberio.lib.decode.scan.model.PhoneInfo;
import com.priberio.lib.decode.scan.model.ScanInfo;
import com.priberio.lib.decode.scan.result.test.TestInfo;
import com.priberio.lib.decode.utils.CodeParamsUtils;
import com.priberio.lib.net.url.NetBaseUrl;
import com.priberio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Anti-counterfeit (mode 1) and trace (mode 0) scans behind a licence cached within the day:
 * MAX_SIZE 50, PIC_QUALITY 80. Decoder text: ENCRYPTIONCODE|vid,cid,antiFakeType,decodeState,
 * dotSpacing,quality,dotSize.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiCounterfeitScanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ScanHost host;

    @Before
    public void setUp() throws Exception {
        // Products the server knows by code; a code missing from this map, such as UNKNOWN, gets
        // the unknown-code reply.
        Map<String, String> products = new HashMap<>();
        products.put("GENUINE", "genuine product");
        products.put("WHITE", "whitelisted product");
        products.put("TRACE", "traced product");
        server = new StubServer(products);
        // Set before initialize and before any service is built, so requests go to the
        // StubServer's url rather than to the default base url.
        System.setProperty(NetBaseUrl.BASE_URL_PROPERTY, server.url());
        ScanHost.newProcess();
        ScanInfo scanInfo = new ScanInfo();
        scanInfo.setMaxDistance("50");
        scanInfo.setMinDistance("10");
        scanInfo.setPicQuality("80");
        scanInfo.setMaxDotSize("6");
        // A cached licence one minute old (60_000 ms) is within the day, so initialize loads
        // MAX_SIZE 50, MIN_SIZE 10, PIC_QUALITY 80 and MAX_DOT_SIZE 6 from it without asking the
        // server.
        ScanHost.cacheAuthorization(app, scanInfo, 60_000);
        SDKManager.getInstance().initialize(app);
        host = new ScanHost();
    }

    @After
    public void tearDown() {
        host.scanManage.stopScan();
        // Turns data-collection mode back off. The data-collection test switches it on through a
        // separate instance, so the setting outlives that instance and would otherwise carry into
        // later tests.
        new AdditionMessageManage().setTestInfo(false);
        // Clearing the property lets later tests fall back to the default base url or set their
        // own.
        System.clearProperty(NetBaseUrl.BASE_URL_PROPERTY);
        server.close();
    }

    /** Feeds one decoder text and waits for count more events. */
    private void scan(String decoderText, int count) {
        // Counting from the current size makes count the number of new events this frame must add,
        // for example 2 for the echo plus the verdict in mode 1.
        int before = host.events.size();
        host.feed(ScanHost.textFrame(decoderText));
        host.awaitEvents(before + count);
    }

    @Test
    public void genuineCodeIsSubmittedWithTheHostsInformation() {
        // Longitude and latitude are passed as doubles, but the request body carries them as the
        // strings "116.5" and "39.9".
        host.scanManage.setLocationDetails(116.5, 39.9, "Beijing");
        host.scanManage.setUserName("inspector");
        AppInfo appInfo = new AppInfo();
        appInfo.setPackagename("com.host.app");
        appInfo.setSunkey("host-key");
        appInfo.setLang("zh");
        host.scanManage.setAppInfo(appInfo);
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setBrand("Brand");
        phoneInfo.setModel("Model-9");
        phoneInfo.setImei("860000000000001");
        phoneInfo.setOstype("0");
        phoneInfo.setOsVersion("15");
        host.scanManage.setPhoneInfo(phoneInfo);
        // Mode 1 is anti-counterfeit scanning, so the frame yields the error:2 echo before the
        // product verdict.
        host.start(1);

        // Following the class comment's layout, this text gives code GENUINE, vid 5, cid 9,
        // antiFakeType 1, decodeState 0, dotSpacing 40 (within MAX_SIZE 50), quality 60 and
        // dotSize 3.
        scan("GENUINE|5,9,1,0,40,60,3", 2);

        assertEquals(Arrays.asList("error:2:GENUINE|5,9,1,0,40,60,3", "priberio:0:genuine product"), host.events);
        // The first body posted to plugins/scan carries the scanned code, the scan mode and the
        // counterfeit flag. It also carries the host's location, user, app and phone details under
        // the keys asserted below.
        JSONObject body = server.received("plugins/scan").get(0);
        assertEquals("GENUINE", body.getString("code"));
        assertEquals("1", body.getString("scantype"));
        assertEquals("0", body.getString("counterfeit"));
        assertEquals("Beijing", body.getString("addr"));
        assertEquals("116.5", body.getString("lon"));
        assertEquals("39.9", body.getString("lat"));
        assertEquals("inspector", body.getString("userid"));
        // Some body keys differ from the setter names: packagename is sent as packgename, sunkey
        // as suntechkey and the user name as userid.
        assertEquals("com.host.app", body.getString("packgename"));
        assertEquals("host-key", body.getString("suntechkey"));
        assertEquals("Model-9", body.getString("model"));
        assertEquals("860000000000001", body.getString("imei"));
    }

    @Test
    public void copySpacingTraceTypeAndWhitelistRules() throws Exception {
        host.start(1);
        // spacing 80 above MAX_SIZE 50: a copy, reported each time, submitted once
        scan("COPY|5,9,1,0,80,60,3", 2);
        ScanHost.drainDecoder();
        host.scanManage.decodeReset();
        scan("COPY|5,9,1,0,80,60,3", 2);
        ScanHost.drainDecoder();
        // Two copy events were recorded but only one request was made: the identical copy text is
        // submitted only the first time.
        assertEquals(1, server.received("plugins/scan").size());
        assertEquals("COPY", server.received("plugins/scan").get(0).getString("code"));
        // a trace code (type 0) in anti-counterfeit mode
        host.scanManage.decodeReset();
        // antiFakeType 0 marks a trace code; in mode 1 it is rejected with 10001 and a fixed
        // message rather than the server's product text.
        scan("TRACE|5,9,0,0,40,60,3", 2);
        // whitelisted vid 3 / cid 107 is submitted even as a failed decode
        host.scanManage.decodeReset();
        scan("WHITE|3,107,1,1,90,99,3", 2);
        // whitelisted vid 1 / cid 73 with a trace type is submitted as a discern error
        host.scanManage.decodeReset();
        scan("WHITE|1,73,0,0,40,60,3", 2);
        // Each pair is the echo followed by the verdict. The copy verdict 10007 appears twice and
        // the plain trace code gets the fixed 10001 message. The whitelisted trace code gets 10001
        // with the server's product text.
        assertEquals(Arrays.asList(
                "error:2:COPY|5,9,1,0,80,60,3", "error:10007:复制码",
                "error:2:COPY|5,9,1,0,80,60,3", "error:10007:复制码",
                "error:2:TRACE|5,9,0,0,40,60,3", "error:10001:鉴伪模式扫到溯源码",
                "error:2:WHITE|3,107,1,1,90,99,3", "priberio:0:whitelisted product",
                "error:2:WHITE|1,73,0,0,40,60,3", "error:10001:whitelisted product"), host.events);
    }

    @Test
    public void failedDecodeOfLowQualityResetsDecoding() throws Exception {
        host.start(1);
        // With decodeState 1 this frame yields only the echo event and posts nothing.
        scan("BLURRED|5,9,1,1,40,95,3", 1);
        ScanHost.drainDecoder();
        // No decodeReset comes before this scan, yet the frame is handled and submitted, which is
        // what the test name asserts.
        scan("GENUINE|5,9,1,0,40,60,3", 2);
        assertEquals(Arrays.asList("error:2:BLURRED|5,9,1,1,40,95,3",
                "error:2:GENUINE|5,9,1,0,40,60,3", "priberio:0:genuine product"), host.events);
        // Only the GENUINE frame reaches the server.
        assertEquals(1, server.received("plugins/scan").size());
    }

    @Test
    public void unknownCodeAndUnreachableServerAreErrors() throws Exception {
        host.start(1);
        // UNKNOWN is missing from the server's product map, so the verdict is -1 with the server's
        // unknown-code text.
        scan("UNKNOWN|5,9,1,0,40,60,3", 2);
        // Closing the server before the next scan makes its request fail, which is reported as -1
        // with the network-error text.
        server.close();
        host.scanManage.decodeReset();
        scan("GENUINE|5,9,1,0,40,60,3", 2);
        assertEquals(Arrays.asList("error:2:UNKNOWN|5,9,1,0,40,60,3", "error:-1:unknown code",
                "error:2:GENUINE|5,9,1,0,40,60,3", "error:-1:网络异常"), host.events);
    }

    @Test
    public void traceModeSubmitsTraceAndAntiFakeCodes() {
        // Mode 0 is trace scanning, which gives no echo event, so each scan here waits for just
        // one event.
        host.start(0);
        scan("TRACE|5,9,0,0,40,60,3", 1);
        host.scanManage.decodeReset();
        // An anti-fake code scanned in trace mode is still submitted, but it is reported as 10001
        // with the product text.
        scan("GENUINE|5,9,1,0,40,60,3", 1);
        assertEquals(Arrays.asList("priberio:0:traced product", "error:10001:genuine product"), host.events);
        List<JSONObject> bodies = server.received("plugins/scan");
        assertEquals("0", bodies.get(0).getString("scantype"));
        // In trace mode counterfeit is sent empty, whereas mode 1 sent "0".
        assertEquals("", bodies.get(0).getString("counterfeit"));
        assertEquals("GENUINE", bodies.get(1).getString("code"));
    }

    @Test
    public void uploadDataPostsTheCountedDecodes() throws Exception {
        host.start(1);
        scan("GENUINE|5,9,1,0,40,60,3", 2);
        host.scanManage.decodeReset();
        // decodeState 1 with spacing 120 and quality 95 counts as a failed decode, in different
        // buckets from the successful scan.
        scan("BLURRED|5,9,1,1,120,95,3", 1);
        ScanHost.drainDecoder();
        // uploadData posts the decode counters without blocking, so the test waits until the
        // decodeinfos/insert request has arrived.
        CodeParamsUtils.getInstance().uploadData();
        ScanHost.await(() -> server.received("decodeinfos/insert").size() == 1);
        JSONObject totals = server.received("decodeinfos/insert").get(0);
        assertEquals(1, totals.getIntValue("decodeSuc"));
        assertEquals(1, totals.getIntValue("decodeFail"));
        // The counts are bucketed by range: spacing 40 falls in minInterval050 and spacing 120 in
        // minInterval110120. Quality 60 falls in minQuality5080 and quality 95 in minQuality90100.
        assertEquals(1, totals.getIntValue("minInterval050"));
        assertEquals(1, totals.getIntValue("minInterval110120"));
        assertEquals(1, totals.getIntValue("minQuality5080"));
        assertEquals(1, totals.getIntValue("minQuality90100"));
        // vid comes from the decoder text, which is 5 in both frames.
        assertEquals("5", totals.getString("vid"));
    }

    @Test
    public void dataCollectionModeKeepsSpacingAndQualityAcrossScans() throws Exception {
        // Switched on for the whole test and switched back off in tearDown.
        new AdditionMessageManage().setTestInfo(true);
        host.start(1);
        // In this mode even a failed decode yields a second event, and each such event adds one
        // entry to host.testInfos.
        scan("BLURRED|5,9,1,1,45,95,3", 2);
        ScanHost.drainDecoder();
        scan("BLURRED|5,9,1,1,30,85,4", 2);
        assertEquals(2, host.testInfos.size());
        TestInfo second = host.testInfos.get(1).testInfo;
        // The second TestInfo keeps values across scans. Its spacing range is 30 to 45 from the
        // two frames, and its minimum quality is 85, the lower of 95 and 85. Its dot size is 4
        // from the latest frame, and MAX_SIZE 50 and max dot size "6" come from the cached
        // licence.
        assertEquals(10008, host.testInfos.get(1).state);
        assertEquals("30", second.getMinDotSpacing());
        assertEquals("45", second.getMaxDotSpacing());
        assertEquals("85", second.getMinDrawingQuality());
        assertEquals("4", second.getDotSize());
        assertEquals(50, second.getMaxSize());
        assertEquals("6", second.getMaxDotSize());
    }
}
