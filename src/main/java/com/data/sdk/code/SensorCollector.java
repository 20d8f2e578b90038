/*
 * Holds the sensor manager, the sensor types to track and one tracker per tracked sensor; collect
 * turns the trackers into a JSON array.
 */
package com.data.sdk.code;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.SparseBooleanArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * The motion sensors that are tracked, and their readings as JSON.
 */
public final class SensorCollector {

  public SensorManager sensorManager;
  public int sensorCount;
  public final SparseBooleanArray enabledSensorTypes = new SparseBooleanArray();
  /**
   * Copy-on-write, so collect can iterate while trackers are being added on another thread.
   */
  public final List<SensorTracker> trackers = new CopyOnWriteArrayList<>();

  public SensorCollector() {
    this.enabledSensorTypes.put(Sensor.TYPE_ACCELEROMETER, true);
    this.enabledSensorTypes.put(Sensor.TYPE_GYROSCOPE, true);
    this.enabledSensorTypes.put(Sensor.TYPE_MAGNETIC_FIELD, true);
  }

  public JSONArray collect() {
    // With no trackers the result is an empty array; otherwise it holds one object per tracker, in
    // the order the trackers were added.
    final JSONArray result = new JSONArray();
    for (SensorTracker tracker : this.trackers) {
      result.put(tracker.toJson());
    }
    return result;
  }
}
