/*
 * Reads Play install referrer details once the referrer client's setup reports back. The setup
 * callback moves the work onto an executor from ExecutorRegistry. There, handleReferrer reads the
 * details only when setup returned OK and the client is ready, flattens them into one string and
 * hands it to the listener. The client's connection is ended afterwards in every case.
 */
package com.data.sdk.code;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public final class ReferrerCallback implements InstallReferrerStateListener {

  public final InstallReferrerClient client;
  public final ReferrerListener listener;

  public ReferrerCallback(final InstallReferrerClient client, final ReferrerListener listener) {
    super();
    this.client = client;
    this.listener = listener;
  }

  @Override
  public void onInstallReferrerServiceDisconnected() {

  }

  @Override
  public void onInstallReferrerSetupFinished(final int responseCode) {
    final ExecutorHolder holder = ExecutorRegistry.instance.holder();
    final Runnable command = () -> {
      ReferrerCallback.handleReferrer(responseCode, this.client, this.listener);
    };
    holder.executor.execute(command);
  }

  /**
   * Every failure is swallowed, including one caused by a null client or thrown by the listener,
   * so the only sign of it is that the listener is not called.
   */
  public static void handleReferrer(final int responseCode, final InstallReferrerClient client, final ReferrerListener listener) {
    try {
      if (InstallReferrerClient.InstallReferrerResponse.OK == responseCode) {
        if (client.isReady()) {
          final ReferrerDetails response = client.getInstallReferrer();
          // Joins the raw referrer text with comma-separated key:value pairs for the click and
          // install-begin timestamps, the install version and the instant flag.
          final String referrerUrl = response.getInstallReferrer()
                  + "referrer_click_timestamp_seconds:" + response.getReferrerClickTimestampSeconds()
                  + ",install_begin_timestamp_seconds:" + response.getInstallBeginTimestampSeconds()
                  + ",referrer_click_timestamp_server_seconds:" + response.getReferrerClickTimestampServerSeconds()
                  + ",install_begin_timestamp_server_seconds:" + response.getInstallBeginTimestampServerSeconds()
                  + ",install_version:" + response.getInstallVersion()
                  + ",google_play_instant:" + response.getGooglePlayInstantParam()
                  ;
          if (null != listener) {
            listener.onReferrerReceived(referrerUrl);
          }
        }
      }
    } catch (final Throwable error) {

    } finally {
      // This runs in finally, so the connection is released even when the response is not OK or
      // the client is not ready; failures of endConnection itself are ignored.
      if (null != client) {
        try {
          client.endConnection();
        } catch (final Throwable error) {

        }
      }
    }
  }
}
