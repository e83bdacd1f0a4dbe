/*
 * Finds the device's address on a Wi-Fi, Ethernet or access-point interface and derives the subnet
 * broadcast address from it for the INetworkManager contract. getBroadcastAddress() chains the two
 * lookups, and a null local address passes straight through as a null broadcast.
 */
package pl.cymevex.base.modules.communications;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.communication.INetworkManager;

public class AndroidNetworkManager implements INetworkManager {

    private static final Logger logger = LoggerFactory.getLogger(AndroidNetworkManager.class);

    @Override
    public InetAddress getBroadcastAddress() {
        return getBroadcastAddress(getLocalIpAddress());
    }

    public InetAddress getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterface = NetworkInterface.getNetworkInterfaces();

            while (networkInterface.hasMoreElements()) {

                NetworkInterface singleInterface = networkInterface.nextElement();

                // Interfaces and their addresses are walked in the order the platform reports
                // them, and the first match is returned, so the result may be IPv4 or IPv6
                // depending on that order; an IPv6 pick has no broadcast in the lookup below.
                for (Enumeration<InetAddress> IpAddresses = singleInterface.getInetAddresses(); IpAddresses.hasMoreElements(); ) {
                    InetAddress address = IpAddresses.nextElement();

                    // The name test is a substring match, so a name such as wlan01 also qualifies;
                    // loopback addresses are skipped even on a matching interface.
                    if (!address.isLoopbackAddress() &&
                        (singleInterface.getDisplayName().contains("wlan0") ||
                            singleInterface.getDisplayName().contains("eth0") ||
                            singleInterface.getDisplayName().contains("ap0"))) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            logger.error("Error getting local IP address", e);
        }
        // Null when no interface matches or when enumeration fails.
        return null;
    }

    public InetAddress getBroadcastAddress(InetAddress assignedAddress) {
        // Null in gives null out, so the no-argument overload never looks up a missing address.
        if (assignedAddress == null) {
            return null;
        }
        InetAddress broadcast = null;
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(assignedAddress);

            List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();
            // The broadcast of the last interface address that has one wins. An address with no
            // broadcast, such as IPv6, is skipped.
            for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                if (interfaceAddress.getBroadcast() != null) {
                    broadcast = interfaceAddress.getBroadcast();
                }
            }
            logger.trace("Calculated broadcast address: {}", broadcast);
            return broadcast;
        } catch (SocketException e) {
            logger.error("Error getting broadcast address", e);
        }
        return null;
    }
}
