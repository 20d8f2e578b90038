package com.data.sdk.code;

import java.lang.ref.SoftReference;

public final class ExecutorRegistry {

  public static final ExecutorRegistry instance = new ExecutorRegistry();

  public SoftReference<ExecutorHolder> executorRef;
}
