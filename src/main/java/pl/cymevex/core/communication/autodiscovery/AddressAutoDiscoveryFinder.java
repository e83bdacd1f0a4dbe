/*
 * Finds audio servers on the local network over UDP: it broadcasts the requested server type code,
 * then collects replies until none arrives within the timeout. Each reply becomes an
 * AddressAutoDiscoveryEntry; key=value replies must name the matching type, while bare-number
 * replies count only for recognition requests. Malformed replies are skipped and socket or IO
 * errors are logged, so callers always get a list, empty if nothing answered or no broadcast
 * address exists.
 */
package pl.cymevex.core.communication.autodiscovery;

import com.google.common.base.Splitter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.communication.INetworkManager;

public class AddressAutoDiscoveryFinder {

	private static final Logger logger = LoggerFactory.getLogger(AddressAutoDiscoveryFinder.class);
	
	/**
	 * Local port on which server responses are received
	 */
	public static final int UDP_LOCAL_PORT = 9873;
	
	/**
	 * Port to which the discovery broadcast is sent
	 */
	public static final int UDP_BROADCAST_SERVER_PORT = 9875;
	
	/**
	 * Time to wait for the next server response
	 */
	private static final int UDP_CONNECTION_TIMEOUT_IN_MILLIS = 1000;
	
	public static List<AddressAutoDiscoveryEntry> discoverServers(AudioServerType requestedServerType, INetworkManager networkManager) {
		List<AddressAutoDiscoveryEntry> result = new ArrayList<AddressAutoDiscoveryEntry>();
		InetAddress broadcastAddress = networkManager.getBroadcastAddress();
		if (broadcastAddress != null) {
			DatagramSocket udpSocket = null;
			try {
				udpSocket = new DatagramSocket(UDP_LOCAL_PORT);
				// The timeout applies to each receive call, so every reply restarts the one-second
				// wait; discovery ends only after a full second without a reply, through
				// SocketTimeoutException.
				udpSocket.setSoTimeout(UDP_CONNECTION_TIMEOUT_IN_MILLIS);
				
				byte[] serverTypeInBytes = requestedServerType.getCode().getBytes();
				DatagramPacket sendPacket = new DatagramPacket(serverTypeInBytes, serverTypeInBytes.length, broadcastAddress, UDP_BROADCAST_SERVER_PORT);
				udpSocket.send(sendPacket);
				
				while(true)
				{
				    // A fresh 1024-byte buffer per reply; longer datagrams are truncated to this
				    // size.
				    byte[] receiveData = new byte[1024];
				    DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
				    udpSocket.receive(receivePacket);
				    InetAddress serverAddress = receivePacket.getAddress();
					
					String serverAddressStringValue;
					// A reply sent from this machine's own address is recorded as localhost.
					if(InetAddress.getLocalHost().getHostAddress().equals(serverAddress.getHostAddress())) {
						serverAddressStringValue = "localhost";
					} else {
						serverAddressStringValue = serverAddress.getHostAddress();
					}
					
					String recivedPayloadString = new String(receiveData, 0, receivePacket.getLength());
					
					try {
						if(recivedPayloadString.contains(";")) {
						
							// For example "type=RECOGNITION;port=5000;name=box" yields three
							// entries; a pair without '=' or a repeated key makes Splitter throw
							// IllegalArgumentException, dropping the reply.
							Map<String, String> map = Splitter.on(";").withKeyValueSeparator("=").split(recivedPayloadString);
						
							AudioServerType recivedServerType = AudioServerType.fromString(map.get("type"));
						
							if(requestedServerType == recivedServerType) {
							
								// A missing port key passes null to Integer.valueOf, which throws
								// NumberFormatException and drops the reply; name and REST port
								// stay null when absent.
								int port = Integer.valueOf(map.get(AddressAutoDiscoveryEntry.KEY_PORT));
								String machineName = map.get(AddressAutoDiscoveryEntry.KEY_MACHINE_NAME);
								String restServicesPortAsString = map.get(AddressAutoDiscoveryEntry.KEY_REST_SERVICES_PORT);
								Integer restServicesPort = restServicesPortAsString != null ? Integer.valueOf(restServicesPortAsString) : null;
							
								AddressAutoDiscoveryEntry serverEntry = new AddressAutoDiscoveryEntry(serverAddressStringValue, port, machineName, restServicesPort);
							
								result.add(serverEntry);
							}
						
						} else {
						
							if(requestedServerType == AudioServerType.RECOGNITION) {
								// A reply without ';' is read as a bare port number, accepted only
								// for recognition requests.
								int port = Integer.valueOf(recivedPayloadString);
							
								AddressAutoDiscoveryEntry serverEntry = new AddressAutoDiscoveryEntry(serverAddressStringValue, port, null, null);
							
								result.add(serverEntry);
							}
						
						}
					} catch (IllegalArgumentException e) {
						// a malformed reply (missing or non-numeric port, bad key-value pairs): skip it
					}
					
				}
				
			} catch (SocketException e) {
				logger.error("Socket error in address auto discovery finder", e);
			} catch (SocketTimeoutException e) {
				// no more responses: discovery finished
			} catch (IOException e) {
				logger.error("IO error in address auto discovery", e);
			} finally {
				if(udpSocket != null) {
					udpSocket.close();
				}
			}
		}
		return result;
	}

}
