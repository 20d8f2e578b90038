// Stand-in for Google Play's install-referrer API (see InstallReferrerClient): the listener that a
// connection reports to.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
