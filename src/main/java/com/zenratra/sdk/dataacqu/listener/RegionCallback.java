/*
 * Receives YFDataAgent.getRegion's answer on the executor thread: either the region code or a
 * reason why none is known.
 */
package com.zenratra.sdk.dataacqu.listener;

public interface RegionCallback {

    void onRegSuccess(String region);

    void onRegFailed(String err);
}
