/*
 * Classifies the device's current network and checks server address input.
 * determineNetworkConnectionType inspects the active connection and, when there is none, falls
 * back to asking WifiManager through reflection whether the device is acting as a Wi-Fi hotspot.
 * Mobile connections are further graded by their radio subtype.
 */
package pl.cymevex.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class NetworkHelper {

    public static NetworkConnectionType determineNetworkConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network counts only when it exists, is available and is connected; a network that is
        // still connecting falls through to the hotspot check.
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkConnectionType.WIFI;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return getMobileNetworkClass(netInfo.getSubtype());
            } else {
                return NetworkConnectionType.OTHER;
            }
        } else {
            // Checked only when there is no usable active network, so a hotspot running alongside
            // active mobile data is reported by the mobile branch above instead.
            if (isWifiTeetheringEnabled((WifiManager) context.getSystemService(Context.WIFI_SERVICE))) {
                return NetworkConnectionType.WIFI_TEEHTERING;
            } else {
                return NetworkConnectionType.NO_CONNECTION;
            }
        }
    }

    public static boolean isWifiTeetheringEnabled(WifiManager wm) {
        boolean enabled = false;
        try {
            // isWifiApEnabled is not in the public WifiManager API, so it is looked up by name;
            // getDeclaredMethod finds it only if the runtime class itself declares it.
            Method method = wm.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            enabled = (Boolean) method.invoke(wm);
        } catch (Throwable usedHack) {
            //method not found
        }
        // Any failure, including a missing method or a null result failing to unbox, leaves the
        // answer false.
        return enabled;
    }

    private static NetworkConnectionType getMobileNetworkClass(int networkType) {
        // Subtypes not listed here, including unknown and newer radio types, map to OTHER rather
        // than to a generation.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkConnectionType.MOBILE_2G;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return NetworkConnectionType.MOBILE_3G;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkConnectionType.MOBILE_4G;

            default:
                return NetworkConnectionType.OTHER;
        }
    }

    public static boolean isAddressAndPortOK(String address, Integer port) {
        // The port is only checked for being positive: 8080 passes, while 0 or null fails.
        return address != null && !address.isEmpty() && port != null && port > 0;
    }
}
