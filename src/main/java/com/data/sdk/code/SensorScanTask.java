/*
 * A Runnable that lists every sensor from the collector's SensorManager and records the sensor
 * count. It then attaches a SensorTracker listener to each sensor whose type is enabled, and
 * writes its results into the collector's shared fields.
 */
package com.data.sdk.code;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

public final class SensorScanTask implements Runnable {

    public final SensorCollector collector;


    public SensorScanTask(SensorCollector sensorCollector) {
        this.collector = sensorCollector;
    }

    @Override
    public final void run() {
        try {
            SensorManager sensorManager = collector.sensorManager;
            if (sensorManager != null) {
                // A null SensorManager skips the whole scan, leaving sensorCount and trackers
                // unchanged.
                List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                collector.sensorCount = sensorList.size();
                for (Sensor info : sensorList) {
                    // Sensors are filtered by their type in enabledSensorTypes.
                    if (collector.enabledSensorTypes.get(info.getType())) {
                        SensorTracker tracker = new SensorTracker(this.collector, info);
                        this.collector.trackers.add(tracker);
                        // The tracker is added to trackers before it is registered, at game-rate
                        // delay.
                        this.collector.sensorManager.registerListener(tracker, info, SensorManager.SENSOR_DELAY_GAME);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
