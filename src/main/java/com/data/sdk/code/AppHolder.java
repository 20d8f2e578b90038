/*
 * Holds the one AppState that DataSdk.init fills and that its callbacks read.
 */
package com.data.sdk.code;

public final class AppHolder {

  public static final AppState instance = new AppState();
}
