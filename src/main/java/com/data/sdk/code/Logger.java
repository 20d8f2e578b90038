/*
 * Writes SDK messages to the Android debug log under the tag DataSdk.
 */
package com.data.sdk.code;

import android.util.Log;

public final class Logger {

  public static void log(final String message) {
    Log.d("DataSdk", message);
  }
}
