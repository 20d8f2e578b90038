/*
 * Plain mutable state with public fields, written by DataSdk.init. The handler reference is soft,
 * so the garbage collector may clear it.
 */
package com.data.sdk.code;

import android.content.Context;

import com.data.sdk.listener.DataListener;

import java.lang.ref.SoftReference;

/**
 * What the SDK keeps from its start: the context, the listener, and the holder of the handler that
 * sends the sensor data.
 */
public final class AppState {

  public Context context;
  public DataListener listener;
  public SoftReference<HandlerHolder> handlerRef;

  public Context getContext() {
    return this.context;
  }
}
