/*
 * Called on the agent's executor thread once the flush started by YFDataAgent.exitApp has ended.
 */
package com.zenratra.sdk.dataacqu.listener;

public interface AcquExitCallBack {

    void onExit();
}
