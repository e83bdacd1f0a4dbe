/*
 * Abstraction that supplies a network broadcast address as an InetAddress.
 */
package pl.cymevex.core.communication;

import java.net.InetAddress;

public interface INetworkManager {
    InetAddress getBroadcastAddress();
}
