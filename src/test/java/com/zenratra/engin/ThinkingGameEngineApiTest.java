/*
 * Drives the ThinkingGameEngineApi bridge the way the Unity side would, with JSON request strings
 * that name an appId. The results are checked at a local AnalyticsCollector and in the UnityPlayer
 * log. An instance must first be registered with sharedInstance; later calls look it up by name.
 * Uploads and callbacks happen off the test thread, so awaitRecords and awaitCallback poll for up
 * to about ten seconds. Static registrations are emptied before each test, and each test's
 * collector is stopped after it.
 */
package com.zenratra.engin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenratra.sdk.dataacqu.YFDataAgent;
import com.zenratra.server.AnalyticsCollector;
import com.zenratra.utils.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThinkingGameEngineApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ThinkingGameEngineApi api = new ThinkingGameEngineApi();
    private AnalyticsCollector collector;

    @Before
    public void start() throws Exception {
        // The bridge's registrations are static: each test starts with none.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ThinkingGameEngineApi.class, "sInstances").clear();
        ReflectionHelpers.<List<?>>getStaticField(ThinkingGameEngineApi.class, "sInstanceNames").clear();
        // Port 0 binds a free loopback port, so each test gets its own empty server.
        collector = new AnalyticsCollector(0);
    }

    @After
    public void stop() {
        collector.stop();
    }

    private void register(String appId, String serverUrl) {
        // The config names the instance and points its uploads at the given collector URL.
        api.sharedInstance(app, "{\"appId\":\"" + appId + "\",\"serverUrl\":\"" + serverUrl + "\"}");
    }

    private void awaitRecords(int count) throws InterruptedException {
        // Polls 500 times at 20 ms, about ten seconds, and stops early once enough records
        // arrived. The final check is for an exact count, so extra records also fail.
        for (int i = 0; i < 500 && collector.records.size() < count; i++) {
            Thread.sleep(20);
        }
        assertEquals(count, collector.records.size());
    }

    /** The n-th callback of this type that Unity got, waiting for it. */
    private JSONObject awaitCallback(String type, int n) throws Exception {
        // Each pass rescans the whole UnityPlayer log and counts matches from the start, so n=2
        // skips the first matching callback. Unity messages are logged as object.method: message,
        // which is why the prefix names YFAnalytics.OnSdkCallback.
        for (int i = 0; i < 500; i++) {
            int seen = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
                String prefix = "YFAnalytics.OnSdkCallback: ";
                if (item.msg.startsWith(prefix)) {
                    JSONObject callback = new JSONObject(item.msg.substring(prefix.length()));
                    if (type.equals(callback.getString("JSON_TAG_CallbackType")) && ++seen == n) {
                        return callback;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no callback " + type);
    }

    @Test
    public void recordsReachTheServerWithSuperPropertiesAndAccount() throws Exception {
        register("j10", collector.url());
        api.setSuperProperties("{\"appId\":\"j10\",\"properties\":{\"channel\":\"store\"}}");
        api.login("{\"appId\":\"j10\",\"loginId\":\"player-1\"}");
        api.track("{\"appId\":\"j10\",\"eventName\":\"level_up\",\"properties\":{\"level\":3}}");
        api.userSet("{\"appId\":\"j10\",\"properties\":{\"name\":\"Ann\"}}");
        api.userSetOnce("{\"appId\":\"j10\",\"properties\":{\"first\":\"yes\"}}");
        api.userAdd("{\"appId\":\"j10\",\"properties\":{\"coins\":5}}");
        api.flush("{\"appId\":\"j10\"}");

        // setSuperProperties and login produce no record of their own. The event and the three
        // user operations give exactly four, sent by flush in call order.
        awaitRecords(4);
        JSONObject track = collector.records.get(0);
        assertEquals("level_up", track.getString("event"));
        assertEquals(3, track.getJSONObject("properties").getInt("level"));
        // channel=store came from the super properties and is merged into the event's own
        // properties next to level=3.
        assertEquals("store", track.getJSONObject("properties").getString("channel"));
        String[] types = {"track", "user_set", "user_setOnce", "user_add"};
        String[] keys = {"level", "name", "first", "coins"};
        for (int i = 0; i < 4; i++) {
            JSONObject record = collector.records.get(i);
            assertEquals(types[i], record.getString("type"));
            assertTrue(record.getJSONObject("properties").has(keys[i]));
            // Every record, the user operations included, carries the login id as account_id.
            assertEquals("player-1", record.getString("account_id"));
        }
    }

    @Test
    public void callsResolveTheirInstanceByName() {
        // instanceName main becomes the lookup key instead of appId a1, so a lookup by a1 gives
        // null.
        api.sharedInstance(app, "{\"appId\":\"a1\",\"instanceName\":\"main\"}");
        YFDataAgent main = api.safeCheck("{\"appId\":\"main\"}");

        assertNotNull(main);
        assertNull(api.safeCheck("{\"appId\":\"a1\"}"));
        // A request without appId resolves to main, the only name registered so far. Unparsable
        // JSON gives a null agent and an empty appId.
        assertSame(main, api.safeCheck("{}"));
        assertEquals("main", api.getAppId("{}"));
        assertNull(api.safeCheck("not json"));
        assertEquals("", api.getAppId("not json"));

        // A second registration under the taken name main leaves the first agent in place. a2
        // registered under its own name gets a different agent.
        api.sharedInstance(app, "{\"appId\":\"a2\",\"instanceName\":\"main\"}");
        api.sharedInstance(app, "{\"appId\":\"a2\"}");
        assertSame(main, api.safeCheck("{\"appId\":\"main\"}"));
        assertFalse(main == api.safeCheck("{\"appId\":\"a2\"}"));
    }

    @Test
    public void superPropertiesAreSetUnsetAndCleared() throws Exception {
        register("j13", collector.url());
        api.setSuperProperties("{\"appId\":\"j13\",\"properties\":{\"a\":1,\"b\":2}}");
        api.unsetSuperProperty("{\"appId\":\"j13\",\"property\":\"a\"}");

        // With a=1 and b=2 set and a then unset, only b=2 remains; clearing leaves the empty
        // object "{}".
        JSONObject properties = new JSONObject(api.getSuperProperties("{\"appId\":\"j13\"}"));
        assertFalse(properties.has("a"));
        assertEquals(2, properties.getInt("b"));

        api.clearSuperProperties("{\"appId\":\"j13\"}");
        assertEquals("{}", api.getSuperProperties("{\"appId\":\"j13\"}"));
    }

    @Test
    public void exitFlushesFirstAndAFailedFlushKeepsTheRecords() throws Exception {
        // A collector stopped at once leaves a URL with no listener, so any upload to it fails.
        AnalyticsCollector down = new AnalyticsCollector(0);
        down.stop();
        register("j14", down.url());
        api.track("{\"appId\":\"j14\",\"eventName\":\"quit\"}");

        api.exitAcquApp("{\"appId\":\"j14\"}");
        // The exit callback reports 200 even though the upload failed, and nothing reached the
        // live collector.
        assertEquals(200, awaitCallback("EAS_EXIT", 1).getInt("JSON_TAG_Code"));
        assertTrue(collector.records.isEmpty());

        // After j14 is registered again with the live URL, the second exit delivers the one quit
        // event that the failed upload kept.
        register("j14", collector.url());
        api.exitAcquApp("{\"appId\":\"j14\"}");
        awaitCallback("EAS_EXIT", 2);
        assertEquals(1, collector.records.size());
        assertEquals("quit", collector.records.get(0).getString("event"));
    }

    @Test
    public void regionIsReportedOrFails() throws Exception {
        register("j15", collector.url());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // SIM country fr is reported upper-cased as FR.
        shadowOf(telephony).setSimCountryIso("fr");

        api.getRegion("{\"appId\":\"j15\"}");
        JSONObject success = awaitCallback("EAS_GETREG", 1);
        assertEquals(200, success.getInt("JSON_TAG_Code"));
        assertEquals("FR", success.getString("JSON_TAG_Data"));

        shadowOf(telephony).setSimCountryIso("");
        // With no SIM country and a locale of en without a country, no region is found and the
        // callback carries -1.
        RuntimeEnvironment.setQualifiers("en");
        api.getRegion("{\"appId\":\"j15\"}");
        assertEquals(-1, awaitCallback("EAS_GETREG", 2).getInt("JSON_TAG_Code"));
    }

    @Test
    public void idsAndDatesStayTheSame() {
        register("j16", collector.url());
        String request = "{\"appId\":\"j16\"}";

        assertEquals("com.brivavel", api.getBid(request));
        assertFalse(api.getYFDataFid(request).isEmpty());
        // The fid and the first start time are the same on every call, and a first run counts as
        // day 1.
        assertEquals(api.getYFDataFid(request), api.getYFDataFid(request));
        assertEquals(api.getFirstStartTime(request), api.getFirstStartTime(request));
        assertEquals("1", api.getActiviteDays(request));
    }

    @Test
    public void logsAppearOnlyAfterDebugDevice() {
        // LogUtils.debug is static and is reset first, so registering alone must log nothing under
        // YFData until deBugDevice turns logging on.
        LogUtils.debug = false;
        register("j17", collector.url());
        assertTrue(ShadowLog.getLogsForTag("YFData").isEmpty());

        api.deBugDevice("{}");
        api.getBid("{\"appId\":\"j17\"}");
        assertFalse(ShadowLog.getLogsForTag("YFData").isEmpty());
    }
}
