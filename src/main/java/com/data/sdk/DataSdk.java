/*
 * Starts the data SDK. It stores the context and listener in the shared AppState, reads the
 * advertising id into preferences on a background executor, and scans the motion sensors into the
 * shared SensorCollector. It also schedules a one-shot task for the sensor payload and connects to
 * the install-referrer service. The referrer string comes back through ReferrerCallback into
 * referrerData, which sends it to Unity and then to whatever listener AppState holds at that
 * moment.
 */
package com.data.sdk;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Parcel;

import com.android.installreferrer.api.InstallReferrerClient;
import com.data.sdk.code.AppHolder;
import com.data.sdk.code.AppState;
import com.data.sdk.code.BlockingServiceConnection;
import com.data.sdk.code.ExecutorRegistry;
import com.data.sdk.code.Logger;
import com.data.sdk.code.PrefsHelper;
import com.data.sdk.code.ReferrerCallback;
import com.data.sdk.code.SensorCollector;
import com.data.sdk.code.SensorDataTask;
import com.data.sdk.code.SensorRegistry;
import com.data.sdk.code.SensorScanTask;
import com.data.sdk.listener.DataListener;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's start: reads the advertising id, tracks the motion sensors and sends their data a few
 * seconds later, and sends the install referrer.
 */
public final class DataSdk {

  public static final long SENSOR_DATA_DELAY_MS = 3000L;

  public static void init(final Context context, final DataListener listener) {
    // referrerData reads the listener from this shared state only when an answer arrives, so a
    // second init also redirects answers to connections that an earlier init started.
    final AppState appState = AppHolder.instance;
    appState.context = context;
    appState.listener = listener;

    readAdvertisingId(context);

    final SensorCollector collector = SensorRegistry.instance;
    collector.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    new SensorScanTask(collector).run();
    // Runs once, SENSOR_DATA_DELAY_MS (3000 ms) after init, on a daemon timer thread that does not
    // keep the process alive.
    new Timer("DataSdk-sensors", true).schedule(new SensorDataTask(context), SENSOR_DATA_DELAY_MS);

    final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
    client.startConnection(new ReferrerCallback(client, DataSdk::referrerData));
  }

  /**
   * Binds Google Play services' ad-id service and keeps the id in prefs under mm_google_gaid.
   */
  private static void readAdvertisingId(final Context context) {
    final BlockingServiceConnection connection = new BlockingServiceConnection();
    final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
    intent.setPackage("com.google.android.gms");
    // bindService returns false when no service matches the intent, and then no id is read.
    if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      Logger.log("advertising id service not found");
      return;
    }
    final Runnable command = () -> {
      final Parcel data = Parcel.obtain();
      final Parcel reply = Parcel.obtain();
      try {
        // This runs on the executor thread, not the caller's, because the binder is handed over
        // through onServiceConnected.
        final IBinder binder = connection.takeBinder();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        binder.transact(1, data, reply, 0);
        // Throws if the service wrote an exception into the reply, and that skips the write to
        // prefs.
        reply.readException();
        // Must come before prefs is used, because PrefsHelper.prefs is null until from has been
        // called.
        PrefsHelper.from(context);
        PrefsHelper.prefs.edit().putString("mm_google_gaid", reply.readString()).apply();
      } catch (final Exception error) {
        error.printStackTrace();
      } finally {
        data.recycle();
        reply.recycle();
        context.unbindService(connection);
      }
    };
    ExecutorRegistry.instance.holder().executor.execute(command);
  }

  private static void referrerData(final String referrer) {
    final JSONObject message = new JSONObject();
    try {
      message.put("referrer", referrer);
    } catch (final JSONException error) {
      error.printStackTrace();
    }
    // Unity gets the message before the listener does. If put failed, the message is an empty
    // object.
    UnityPlayer.UnitySendMessage("DataMessage", "onDataSuccess", message.toString());

    final DataListener listener = AppHolder.instance.listener;
    if (null == listener) {
      Logger.log("DataListener is null");
    } else {
      listener.onDataSuccess(message);
    }
  }
}
