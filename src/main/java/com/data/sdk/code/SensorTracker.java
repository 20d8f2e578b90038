/*
 * Follows one sensor's events and keeps its first reading together with the reading that has moved
 * farthest from it, measured as Euclidean distance over the value components. The sensor's type,
 * name and vendor are fixed at construction, and onSensorChanged drops events from any other
 * sensor. toJson reports the sensor's identity and both readings.
 */
package com.data.sdk.code;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SensorTracker
implements SensorEventListener
{

  public final SensorCollector owner;
  public int sensorType;
  public String sensorName;
  public String sensorVendor;
  
  // [0] is the first sample, [1] the sample farthest from it so far
  public float[][] samples;
  /**
   * Distance between samples[0] and samples[1]; it stays 0 until the second reading arrives.
   */
  public double maxDelta;
  /**
   * Nanosecond timestamp of the last event that passed the 50 ms gate. It starts at 0, and the
   * first two readings neither check nor set it.
   */
  public long lastSampleTime;

  public SensorTracker(final SensorCollector owner, final Sensor sensor) {
    super();
    this.owner = owner;
    // If the sensor is null or throws, the error is printed and samples stays null. Every later
    // event then fails inside its try, and toJson returns without sample arrays.
    try {
      this.sensorType = sensor.getType();
      this.sensorName = sensor.getName();
      this.sensorVendor = sensor.getVendor();
      this.samples = new float[2][];
    } catch (final Throwable error) {
      error.printStackTrace();
    }
  }

  @Override
  public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    
  }

  @Override
  public void onSensorChanged(final SensorEvent event) {
    try {
      if (null != event && null != event.values && null != event.sensor && null != event.sensor.getName() && null != event.sensor.getVendor()) {
        final int eventType = event.sensor.getType();
        final String eventName = event.sensor.getName();
        final String eventVendor = event.sensor.getVendor();
        final long eventTime = event.timestamp;
        final float[] rawValues = event.values;
        if ( this.sensorType == eventType && this.sensorName.equals(eventName) && this.sensorVendor.equals(eventVendor) ) {
          final float[] start = this.samples[0];
          if (null == start) {
            // The values are copied because the framework may reuse the event object.
            this.samples[0] = Arrays.copyOf(rawValues, rawValues.length);
          } else {
            final float[] stored = this.samples[1];
            if (null == stored) {
              // The second reading is kept unconditionally and sets the starting maxDelta. For
              // example, a start of (0,0,9.8) and a second reading of (3,4,9.8) give 5.0.
              this.samples[1] = Arrays.copyOf(rawValues, rawValues.length);
              double sqrSum = 0.0D;
              for (int n = 0; n < Math.min(start.length, this.samples[1].length); ++n) {
                final double delta = start[n] - this.samples[1][n];
                sqrSum += StrictMath.pow(delta, 2.0);
              }
              this.maxDelta = Math.sqrt(sqrSum);
            } else {
              // samples are taken at most every 50 ms (event timestamps are in nanoseconds)
              if ( 50000000L <= eventTime - this.lastSampleTime ) {
                this.lastSampleTime = eventTime;
                // A reading identical to the stored farthest one is skipped without computing its
                // distance.
                if (!Arrays.equals(stored, rawValues)) {
                  double sqrSum = 0.0D;
                  for (int n = 0; n < Math.min(start.length, rawValues.length); ++n) {
                    final double delta = start[n] - rawValues[n];
                    sqrSum += StrictMath.pow(delta, 2.0);
                  }
                  final double sensorDelta = Math.sqrt(sqrSum);
                  // Only a strictly larger distance replaces samples[1]. With start (0,0,9.8), a
                  // later (6,8,9.8) at distance 10 replaces a stored distance of 5.
                  if (sensorDelta > this.maxDelta) {
                    this.samples[1] = Arrays.copyOf(rawValues, rawValues.length);
                    this.maxDelta = sensorDelta;
                  }
                }
              }
            }
          }
        }
      }
    } catch (final Throwable error) {
      error.printStackTrace();
    }
  }

  /**
   * Writes sT, sN and sV, plus sVS for the first reading and sVE for the farthest reading when
   * they exist. On error, whatever fields were already written are returned.
   */
  public JSONObject toJson() {
    final JSONObject result = new JSONObject();
    try {
      result.put("sT", this.sensorType);
      result.put("sN", this.sensorName);
      result.put("sV", this.sensorVendor);
      if (null != this.samples[0]) {
        final float[] value = this.samples[0];
        final List<Float> list = new ArrayList<>(value.length);
        for (float f : value) {
          list.add(f);
        }
        final JSONArray array = new JSONArray(list);
        result.put("sVS", array);
      }
      if (null != this.samples[1]) {
        final float[] value = this.samples[1];
        final List<Float> list = new ArrayList<>(value.length);
        for (float f : value) {
          list.add(f);
        }
        final JSONArray array = new JSONArray(list);
        result.put("sVE", array);
      }
    } catch (final Throwable error) {
      error.printStackTrace();
    }
    return result;
  }

}
