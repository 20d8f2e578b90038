/*
 * A single-method interface, so a lambda or method reference taking the referrer string can serve
 * as the listener.
 */
package com.data.sdk.code;

/**
 * Receives the one string that ReferrerCallback builds from the install referrer.
 */
public interface ReferrerListener {

  void onReferrerReceived(String referrer);
}
