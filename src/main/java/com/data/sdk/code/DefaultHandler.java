/*
 * Creates one HandlerHolder, and so starts its thread, when the class is first loaded.
 */
package com.data.sdk.code;

public final class DefaultHandler {

  public static final HandlerHolder instance = new HandlerHolder();
}
