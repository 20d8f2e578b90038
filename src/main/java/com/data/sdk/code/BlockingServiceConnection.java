/*
 * Hands the binder from a service connection to a caller that waits for it. onServiceConnected
 * puts the binder into a one-slot queue, and takeBinder blocks until it arrives; takeBinder may be
 * called only once per instance.
 */
package com.data.sdk.code;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingServiceConnection implements ServiceConnection {
  /**
   * The capacity is 1, so a second connect callback blocks in put until the first binder has been
   * taken.
   */
  public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
  public boolean taken = false;

  @Override
  public void onServiceConnected(ComponentName name, IBinder iBinder) {
    try {
      this.binderQueue.put(iBinder);
    } catch (InterruptedException error) {
      throw new RuntimeException(error);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
  }

  public IBinder takeBinder() throws InterruptedException {
    if (this.taken) {
      throw new IllegalStateException();
    } else {
      this.taken = true;
      return this.binderQueue.take();
    }
  }
}
