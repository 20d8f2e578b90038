// Stand-in for Google Play's install-referrer API (see InstallReferrerClient): the details of one
// install, with the getters that the project calls.
package com.android.installreferrer.api;

public class ReferrerDetails {

    private final String installReferrer;
    private final long clickSeconds;
    private final long installBeginSeconds;
    private final String installVersion;

    ReferrerDetails(String installReferrer, long clickSeconds, long installBeginSeconds, String installVersion) {
        this.installReferrer = installReferrer;
        this.clickSeconds = clickSeconds;
        this.installBeginSeconds = installBeginSeconds;
        this.installVersion = installVersion;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginSeconds;
    }

    /**
     * Returns the same value as getReferrerClickTimestampSeconds, unlike the Play API, which
     * reports a separate server-side time.
     */
    public long getReferrerClickTimestampServerSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installBeginSeconds;
    }

    public String getInstallVersion() {
        return installVersion;
    }

    public boolean getGooglePlayInstantParam() {
        return false;
    }
}
