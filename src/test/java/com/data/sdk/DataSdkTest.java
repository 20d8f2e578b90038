/*
 * Robolectric tests of DataSdk.init and DeviceInfo. Before each test a fake advertising-id service
 * is registered so the id read can bind. The listener puts each callback's JSON into one of two
 * queues, which the tests poll with a timeout. The SDK's state is static and shared across tests
 * in the run, so the sensor test waits for the payload that carries this service's id and counts
 * only sensors with its own name suffix.
 */
package com.data.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.data.sdk.code.DeviceInfo;
import com.data.sdk.listener.DataListener;
import com.google.android.gms.ads.identifier.AdvertisingIdService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdvertisingIdService adIdService = new AdvertisingIdService();
    /**
     * data receives the onDataSuccess payloads (the referrer) and sensorData receives the
     * onSensorDataSuccess payloads. Both are filled from SDK threads, hence the blocking queues.
     */
    private final BlockingQueue<JSONObject> data = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> sensorData = new LinkedBlockingQueue<>();
    private final DataListener listener = new DataListener() {
        @Override
        public void onDataSuccess(JSONObject jsonObject) {
            data.add(jsonObject);
        }

        @Override
        public void onSensorDataSuccess(JSONObject jsonObject) {
            sensorData.add(jsonObject);
        }
    };

    @Before
    public void registerAdIdService() {
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), adIdService);
    }

    @After
    public void clearReferrer() {
        // Cleared so that the referrer set in one test does not leak into the next through the
        // JVM-wide property.
        System.clearProperty("install.referrer");
    }

    private Sensor addSensor(SensorManager manager, int type, String name) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        // Sensor has no public setter for its vendor, so the field is written by reflection; the
        // payload reports it, as the TestVendor assertion shows.
        ReflectionHelpers.setField(sensor, "mVendor", "TestVendor");
        shadowOf(manager).addSensor(sensor);
        return sensor;
    }

    private void send(SensorManager manager, Sensor sensor, long timestamp, float... values) {
        // Timestamps are in nanoseconds, so 1_000_000_000L is 1 s and readings 100_000_000L apart
        // are 100 ms apart.
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestamp).setValues(values).build());
    }

    @Test
    public void initSendsSensorDataWithTheAdvertisingId() throws Exception {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = addSensor(manager, Sensor.TYPE_ACCELEROMETER, "accel-j6");
        Sensor gyroscope = addSensor(manager, Sensor.TYPE_GYROSCOPE, "gyro-j6");

        // The sensors are added first because init scans the sensor manager synchronously.
        DataSdk.init(app, listener);
        shadowOf(Looper.getMainLooper()).idle();
        send(manager, accelerometer, 1_000_000_000L, 0f, 0f, 9.8f);
        // This reading comes 100 ms after the first one and lies at distance 5 from it (3 and 4 in
        // x and y, same z). That makes it the farthest reading kept.
        send(manager, accelerometer, 1_100_000_000L, 3f, 4f, 9.8f);
        send(manager, gyroscope, 1_000_000_000L, 0.1f, 0.2f, 0.3f);

        // A payload from another test's earlier start may come first: wait for this start's gaid.
        JSONObject message;
        do {
            message = sensorData.poll(10, TimeUnit.SECONDS);
        } while (!adIdService.advertisingId.equals(message.getString("gaid")));
        // The sensors field holds a JSON array encoded as a string, so it is parsed a second time.
        JSONArray sensors = new JSONArray(message.getString("sensors"));
        JSONObject accel = null;
        int tracked = 0;
        for (int i = 0; i < sensors.length(); i++) {
            JSONObject sensor = sensors.getJSONObject(i);
            // Trackers from earlier inits in the same run stay in the shared collector, so only
            // names ending in -j6 are counted.
            if (sensor.getString("sN").endsWith("-j6")) {
                tracked++;
            }
            if ("accel-j6".equals(sensor.getString("sN"))) {
                accel = sensor;
            }
        }
        assertEquals(2, tracked);
        assertEquals(Sensor.TYPE_ACCELEROMETER, accel.getInt("sT"));
        assertEquals("TestVendor", accel.getString("sV"));
        // The first reading's x is 0 and the farthest reading's x is 3.
        assertEquals(0.0, accel.getJSONArray("sVS").getDouble(0), 1e-6);
        assertEquals(3.0, accel.getJSONArray("sVE").getDouble(0), 1e-6);
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").stream()
                .anyMatch(log -> log.msg.startsWith("DataMessage.onSensorDataSuccess: ")));
    }

    @Test
    public void initSendsTheInstallReferrer() throws Exception {
        System.setProperty("install.referrer", "utm_source=j8");

        DataSdk.init(app, listener);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject message = data.poll(10, TimeUnit.SECONDS);
        // The referrer is the property value followed directly by
        // referrer_click_timestamp_seconds: and further text.
        assertTrue(message.getString("referrer").startsWith("utm_source=j8referrer_click_timestamp_seconds:"));
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").stream()
                .anyMatch(log -> log.msg.startsWith("DataMessage.onDataSuccess: ")));
    }

    /**
     * The locale is de-AT with a 360 by 640 dp screen at mdpi, where one dp is one pixel.
     */
    @Test
    @Config(qualifiers = "de-rAT-w360dp-h640dp-mdpi")
    public void deviceInfoReadsTheDevice() throws Exception {
        DataSdk.init(app, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(105, DeviceInfo.getVersionCode());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("fr");
        // The SIM country takes precedence and comes back upper-case. With an empty SIM country,
        // the locale's AT is used.
        assertEquals("FR", DeviceInfo.getCountryCode(app));
        shadowOf(telephony).setSimCountryIso("");
        assertEquals("AT", DeviceInfo.getCountryCode(app));

        // getInstructionSet reads the system property named after the primary ABI.
        ShadowSystemProperties.override("ro.dalvik.vm.isa." + Build.CPU_ABI, "arm64");
        assertEquals("arm64", DeviceInfo.getInstructionSet());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the result is -1; otherwise it is the network's type, here Wi-Fi.
        assertEquals(-1, DeviceInfo.getNetworkType(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(ConnectivityManager.TYPE_WIFI, DeviceInfo.getNetworkType(app));

        // At mdpi these pixel sizes equal the 360 and 640 dp set by the qualifiers.
        assertEquals(360, DeviceInfo.getScreenWidth(app));
        assertEquals(640, DeviceInfo.getScreenHeight(app));

        // The pattern accepts a dot or a comma because the de-AT locale may format decimals with a
        // comma. Sizes scale by 1024, so 2048 is 2.00 KB and 3 × 1024³ is 3.00 GB.
        assertTrue(DeviceInfo.formatSize(512).matches(" 512[.,]00 B "));
        assertTrue(DeviceInfo.formatSize(2048).matches(" 2[.,]00 KB "));
        assertTrue(DeviceInfo.formatSize(3 * 1024 * 1024 * 1024f).matches(" 3[.,]00 GB "));
    }
}
