package com.game.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public class PluginAndroid {
    // 检查android 代理 VPN 是否打开
    public static boolean checkVPN(Context context)
    {
        NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_VPN);
        if (info == null)
        {
            return false;
        }
        return info.isConnected();
    }

    public static String getSystemLanguageCode(Context context) {
        // 获取系统语言
       LocaleList localeList = context.getResources().getConfiguration().getLocales();
        Locale locale = localeList.get(0);

        return locale.getLanguage() + "-" + locale.getCountry();
    }


    public static boolean isVpnConnected1(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null)
            return false;
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isWifiProxy(Context context) {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        if (proxyPort == null)
            proxyPort = "-1";
        int port = Integer.parseInt(proxyPort);
        return (!TextUtils.isEmpty(proxyHost) && port != -1);
    }
}
