/*
 * One collector for the whole process, shared by every DataSdk.init call.
 */
package com.data.sdk.code;

public final class SensorRegistry {

  public static final SensorCollector instance = new SensorCollector();
}
