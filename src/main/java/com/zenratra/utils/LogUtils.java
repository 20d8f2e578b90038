/*
 * Debug logging under the YFData tag. The flag is volatile, so switching it on from any thread
 * takes effect for all threads.
 */
package com.zenratra.utils;

import android.util.Log;

/**
 * The SDK's log: silent until YFDataAgent.deBugDevice() turns it on.
 */
public class LogUtils {

    public static volatile boolean debug = false;

    public static void d(String msg) {
        if (debug) {
            Log.d("YFData", msg);
        }
    }
}
