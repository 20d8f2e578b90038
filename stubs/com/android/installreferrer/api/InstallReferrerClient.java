// Stand-in for Google Play's install-referrer client: the Play Store is not rebuilt here. A
// connection answers OK off the calling thread; the details come from this package's PackageInfo
// (first install and last update times, in seconds, and its versionName), and the referrer text
// from the system property "install.referrer" (empty when unset).
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    private final Context context;
    private volatile boolean ready;

    InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * This stub always reports OK from a new thread and never calls
     * onInstallReferrerServiceDisconnected. The Play client can also report SERVICE_UNAVAILABLE or
     * a disconnect.
     */
    public void startConnection(final InstallReferrerStateListener listener) {
        new Thread(() -> {
            ready = true;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        }).start();
    }

    public boolean isReady() {
        return ready;
    }

    public ReferrerDetails getInstallReferrer() throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return new ReferrerDetails(System.getProperty("install.referrer", ""),
                info.firstInstallTime / 1000, info.lastUpdateTime / 1000, info.versionName);
    }

    public void endConnection() {
        ready = false;
    }
}
