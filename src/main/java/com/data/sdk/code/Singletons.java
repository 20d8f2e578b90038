package com.data.sdk.code;

import java.lang.ref.SoftReference;

public final class Singletons {

  public static final Singletons Singleton = new Singletons();

  public SoftReference executorRef;
}
