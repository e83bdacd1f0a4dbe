/*
 * Network categories that NetworkHelper reports for the device's current connection.
 */
package pl.cymevex.base.network;

public enum NetworkConnectionType {
    NO_CONNECTION, WIFI, WIFI_TEEHTERING, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHER
}
