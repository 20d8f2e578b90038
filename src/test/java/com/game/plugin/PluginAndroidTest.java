/*
 * Checks three static helpers of PluginAndroid under Robolectric. VPN detection is tested against
 * shadowed ConnectivityManager state, the language code against the locale qualifiers, and proxy
 * detection against the JVM's http.proxyHost and http.proxyPort properties. Every test uses the
 * shared application context. The proxy properties are process-wide, so they are cleared after
 * each test; otherwise a later test would start with a proxy already set.
 */
package com.game.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PluginAndroidTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void vpnChecksFollowTheVpnNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no VPN state set up yet, both checks must report false.
        assertFalse(PluginAndroid.checkVPN(context));
        assertFalse(PluginAndroid.isVpnConnected1(context));

        // Both the legacy TYPE_VPN NetworkInfo and a VPN transport on the active network's
        // capabilities are set. Each check then sees a VPN whichever of the two sources it reads.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);

        assertTrue(PluginAndroid.checkVPN(context));
        assertTrue(PluginAndroid.isVpnConnected1(context));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void languageCodeJoinsLanguageAndCountry() {
        // The fr-rCA qualifier gives language fr and country CA, which must come back joined by a
        // hyphen.
        assertEquals("fr-CA", PluginAndroid.getSystemLanguageCode(context));
    }

    @Test
    public void wifiProxyNeedsHostAndPort() {
        assertFalse(PluginAndroid.isWifiProxy(context));
        System.setProperty("http.proxyHost", "127.0.0.1");
        assertFalse(PluginAndroid.isWifiProxy(context));
        System.setProperty("http.proxyPort", "8080");
        assertTrue(PluginAndroid.isWifiProxy(context));
    }
}
