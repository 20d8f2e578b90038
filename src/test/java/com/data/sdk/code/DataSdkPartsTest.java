/*
 * Unit tests of single SDK parts outside DataSdk.init: SensorTracker's choice of readings,
 * BlockingServiceConnection's one-time binder hand-over, and ReferrerCallback's handling of a
 * failed referrer response. Each test builds its part directly and drives it with the calls the
 * system would make.
 */
package com.data.sdk.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.os.Binder;
import android.os.IBinder;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataSdkPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName("sensor-" + type);
        ReflectionHelpers.setField(sensor, "mVendor", "TestVendor");
        return sensor;
    }

    private static void send(SensorTracker tracker, Sensor sensor, long timestamp, float... values) {
        tracker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestamp).setValues(values).build());
    }

    @Test
    public void sensorTrackerKeepsTheFirstAndTheFarthestReading() throws Exception {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        SensorTracker tracker = new SensorTracker(new SensorCollector(), accelerometer);

        // Distances from the first reading are 1 for (1,0,0), 5 for (3,4,0), 10 for (10,0,0) and 5
        // for (0,5,0). Only the 5 at 2 s is kept.
        send(tracker, accelerometer, 1_000_000_000L, 0f, 0f, 0f);
        send(tracker, accelerometer, 1_001_000_000L, 1f, 0f, 0f);
        send(tracker, accelerometer, 2_000_000_000L, 3f, 4f, 0f);
        // under 50 ms after the last checked reading: skipped although farther
        send(tracker, accelerometer, 2_010_000_000L, 10f, 0f, 0f);
        // as far as the kept reading: the earlier one stays
        send(tracker, accelerometer, 3_000_000_000L, 0f, 5f, 0f);
        // A reading from a different sensor than the tracked one leaves the tracker unchanged,
        // although its distance would be 100.
        send(tracker, sensor(Sensor.TYPE_GYROSCOPE), 4_000_000_000L, 100f, 0f, 0f);

        JSONObject json = tracker.toJson();
        assertEquals("[0,0,0]", json.getJSONArray("sVS").toString());
        assertEquals("[3,4,0]", json.getJSONArray("sVE").toString());
        // maxDelta is the distance between the first and the kept reading: sqrt(3² + 4²) = 5.
        assertEquals(5.0, tracker.maxDelta, 1e-9);
    }

    @Test
    public void blockingServiceConnectionHandsOverTheBinderOnce() throws Exception {
        BlockingServiceConnection connection = new BlockingServiceConnection();
        IBinder binder = new Binder();
        // Calls the callback directly with a null component name, as the system would on
        // connecting.
        connection.onServiceConnected(null, binder);

        assertSame(binder, connection.takeBinder());
        assertThrows(IllegalStateException.class, connection::takeBinder);
    }

    @Test
    public void referrerErrorCallsNoListenerAndEndsTheConnection() throws Exception {
        // A real connection is made first so the test can show that handleReferrer ends it.
        InstallReferrerClient client = InstallReferrerClient.newBuilder(app).build();
        CountDownLatch connected = new CountDownLatch(1);
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                connected.countDown();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        assertTrue(client.isReady());
        // A one-element array lets the lambda record the call, because a captured local variable
        // must be effectively final.
        boolean[] received = {false};

        // With the SERVICE_UNAVAILABLE code the listener stays uncalled and the client's
        // connection is ended, so isReady turns false.
        ReferrerCallback.handleReferrer(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE, client,
                referrer -> received[0] = true);

        assertFalse(received[0]);
        assertFalse(client.isReady());
    }
}
