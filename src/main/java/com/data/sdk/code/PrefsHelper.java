/*
 * from must run before prefs is read; each call sets prefs to the private data_sdk preferences of
 * the given context.
 */
package com.data.sdk.code;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

  public static SharedPreferences prefs;

  public static void from(final Context context) {
    prefs = context.getSharedPreferences("data_sdk", Context.MODE_PRIVATE);
  }
}
