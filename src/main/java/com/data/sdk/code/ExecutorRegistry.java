/*
 * Hands out an ExecutorHolder that is kept only through a soft reference. A holder is created on
 * first use and again whenever the garbage collector has cleared the old one.
 */
package com.data.sdk.code;

import java.lang.ref.SoftReference;

public final class ExecutorRegistry {

  public static final ExecutorRegistry instance = new ExecutorRegistry();

  private SoftReference<ExecutorHolder> executorRef;

  public ExecutorHolder holder() {
    final SoftReference<ExecutorHolder> reference = this.executorRef;
    // A cleared soft reference gets a fresh executor holder before use.
    if (null == reference || null == reference.get()) {
      this.executorRef = new SoftReference<>(new ExecutorHolder());
    }
    return this.executorRef.get();
  }
}
