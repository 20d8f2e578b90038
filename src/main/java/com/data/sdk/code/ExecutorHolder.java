/*
 * Each holder owns a new single-thread executor, so tasks given to one holder run in submission
 * order.
 */
package com.data.sdk.code;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's blocking work.
 */
public final class ExecutorHolder {

  public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
