/*
 * Drives the Unity-facing plugin code from a Robolectric test the way the game's scripts would,
 * then prints what came back. It registers a fake advertising-id service and two sensors, then
 * starts DataSdk with a listener whose two callbacks count down latches. It feeds sensor events
 * and calls ThinkingGameEngineApi with JSON strings that all carry the same appId. Analytics
 * records go to a local AnalyticsCollector, and the run ends by waiting for the sensor payload,
 * the referrer and an EAS_EXIT message, then printing every UnityPlayer log line.
 */
package com.brivavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.data.sdk.DataSdk;
import com.data.sdk.listener.DataListener;
import com.evvitra.launcher.StartupActivity;
import com.game.plugin.PluginAndroid;
import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.zenratra.engin.ThinkingGameEngineApi;
import com.zenratra.server.AnalyticsCollector;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the Unity side and the device: makes the calls that the game's scripts make, prints each
 * result, each message sent to Unity and what the analytics collector received.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // A plain Activity stands in for Unity's player activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this binding, bindService in DataSdk.readAdvertisingId finds no service, so it
        // logs and returns and no gaid is stored.
        Intent adIdIntent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(adIdIntent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdService());
        // The collector's url() becomes the serverUrl passed to sharedInstance below, which is how
        // flushed records can end up in collector.records.
        AnalyticsCollector collector = new AnalyticsCollector(0);
        // The referrer that DataSdk later reports begins with this value, as DataSdkTest checks.
        System.setProperty("install.referrer", "utm_source=example");

        StartupActivity.DoSmth(activity);
        // Robolectric's main looper runs posted work only when idled, so this lets anything DoSmth
        // posted run before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("start-up notice shown: " + (ShadowToast.getLatestToast() != null));

        System.out.println("checkVPN: " + PluginAndroid.checkVPN(activity));
        System.out.println("isVpnConnected1: " + PluginAndroid.isVpnConnected1(activity));
        System.out.println("getSystemLanguageCode: " + PluginAndroid.getSystemLanguageCode(activity));
        System.out.println("isWifiProxy: " + PluginAndroid.isWifiProxy(activity));

        // SensorScanTask runs synchronously inside DataSdk.init, so the sensors are added before
        // it. Sensor has no public setter for the vendor, so the field is written by reflection.
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor[] sensors = {ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)};
        for (Sensor sensor : sensors) {
            shadowOf(sensor).setName("example-" + sensor.getType());
            ReflectionHelpers.setField(sensor, "mVendor", "ExampleVendor");
            shadowOf(sensorManager).addSensor(sensor);
        }
        // Each latch is counted down once by its listener callback and awaited at the end for up
        // to 10 seconds.
        CountDownLatch sensorData = new CountDownLatch(1);
        CountDownLatch referrerData = new CountDownLatch(1);
        DataSdk.init(activity, new DataListener() {
            @Override
            public void onDataSuccess(JSONObject jsonObject) {
                System.out.println("DataListener.onDataSuccess: " + jsonObject);
                referrerData.countDown();
            }

            @Override
            public void onSensorDataSuccess(JSONObject jsonObject) {
                System.out.println("DataListener.onSensorDataSuccess: " + jsonObject);
                sensorData.countDown();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Five readings per sensor, 100 ms apart from 1 s, since timestamps are in nanoseconds.
        // Each has values (i, 2i, 9.8); for example, i = 3 gives (3, 6, 9.8) at 1.3 s.
        for (int i = 0; i < 5; i++) {
            for (Sensor sensor : sensors) {
                shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                        .setTimestamp(1_000_000_000L + i * 100_000_000L).setValues(new float[] {i, 2f * i, 9.8f}).build());
            }
        }

        ThinkingGameEngineApi api = new ThinkingGameEngineApi();
        String app = "{\"appId\":\"example\"}";
        api.sharedInstance(activity, "{\"appId\":\"example\",\"serverUrl\":\"" + collector.url() + "\"}");
        api.setSuperProperties("{\"appId\":\"example\",\"properties\":{\"channel\":\"example\"}}");
        api.login("{\"appId\":\"example\",\"loginId\":\"player-1\"}");
        api.track("{\"appId\":\"example\",\"eventName\":\"level_up\",\"properties\":{\"level\":2}}");
        api.userSet("{\"appId\":\"example\",\"properties\":{\"nickname\":\"Ann\"}}");
        api.flush(app);
        System.out.println("getBid: " + api.getBid(app));
        System.out.println("getYFDataFid: " + api.getYFDataFid(app));
        System.out.println("getFirstStartTime: " + api.getFirstStartTime(app));
        System.out.println("getActiviteDays: " + api.getActiviteDays(app));
        System.out.println("getGeo: " + api.getGeo(app));
        api.getRegion(app);
        api.exitAcquApp(app);

        // Polls up to 500 times at 20 ms intervals, about 10 seconds in all, for a UnityPlayer log
        // line that contains EAS_EXIT.
        boolean exited = false;
        for (int i = 0; i < 500 && !exited; i++) {
            Thread.sleep(20);
            exited = ShadowLog.getLogsForTag("UnityPlayer").stream().anyMatch(log -> log.msg.contains("EAS_EXIT"));
        }
        // The sensor payload is built at least DataSdk.SENSOR_DATA_DELAY_MS, 3 s, after init,
        // which fits inside this 10 s wait.
        assertTrue("sensor payload", sensorData.await(10, TimeUnit.SECONDS));
        assertTrue("referrer data", referrerData.await(10, TimeUnit.SECONDS));
        assertTrue("exit callback", exited);
        // Each message sent to Unity shows up as a log entry under the UnityPlayer tag, and these
        // entries are what gets printed here.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("to Unity: " + log.msg);
        }
        System.out.println("collector received " + collector.records.size() + " records");
        collector.stop();
    }
}
