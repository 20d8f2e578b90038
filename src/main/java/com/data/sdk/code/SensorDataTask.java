/*
 * A timer task that, each time it fires, posts a job to an app-held Handler. The job builds a JSON
 * message from the stored advertising ID, the collected sensor readings and a timestamp. It sends
 * the message to Unity's DataMessage object and then to the registered DataListener.
 */
package com.data.sdk.code;

import android.content.Context;
import android.os.Handler;

import com.data.sdk.listener.DataListener;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.SoftReference;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class SensorDataTask extends TimerTask {

  public final Context context;

  public SensorDataTask(final Context context) {
    super();
    this.context = context;
  }

  @Override
  public void run() {
    final Runnable command = () -> {
      SensorDataTask.sensorData(context);
    };
    final AppState appState = AppHolder.instance;
    final SoftReference reference = appState.handlerRef;
    // The soft reference may be unset or cleared by the garbage collector, so it is refilled with
    // DefaultHandler.instance before use.
    if (null == reference || null == reference.get()) {
      appState.handlerRef = new SoftReference<>(DefaultHandler.instance);
    }
    final HandlerHolder handlerHolder = appState.handlerRef.get();
    final Handler handler = handlerHolder.handler;
    // If the holder has no handler, the job is dropped for this tick.
    if (null != handler) {
      handler.post(command);
    }
  }

  public static void sensorData(
          final Context context
  ) {
    final JSONObject message = new JSONObject();
    // A failure while filling the fields is only printed, and the partly filled message is still
    // sent.
    try {
      PrefsHelper.from(context);
      message.put("gaid", PrefsHelper.prefs.getString("mm_google_gaid", ""));
      message.put("sensors", SensorRegistry.instance.collect().toString());
      message.put("ts", System.currentTimeMillis());
    } catch (final NullPointerException | IllegalArgumentException | JSONException error) {
      error.printStackTrace();
    }

    UnityPlayer.UnitySendMessage("DataMessage", "onSensorDataSuccess", message.toString());

    final DataListener listener = AppHolder.instance.listener;
    if (null == listener) {
      Logger.log("DataListener is null");
    } else {
      listener.onSensorDataSuccess(message);
    }
  }

}
