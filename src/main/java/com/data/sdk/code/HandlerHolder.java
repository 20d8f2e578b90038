/*
 * The thread must be started before getLooper is called, or no looper comes back. Messages posted
 * to the handler then run on that thread.
 */
package com.data.sdk.code;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A handler on a thread of its own.
 */
public final class HandlerHolder {

  public final Handler handler;

  public HandlerHolder() {
    final HandlerThread thread = new HandlerThread("DataSdk");
    thread.start();
    this.handler = new Handler(thread.getLooper());
  }
}
