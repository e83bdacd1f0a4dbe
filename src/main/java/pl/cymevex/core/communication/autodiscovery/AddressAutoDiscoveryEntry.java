package pl.cymevex.core.communication.autodiscovery;

public class AddressAutoDiscoveryEntry {
	
	public static final String KEY_MACHINE_NAME = "name";
	
	public static final String KEY_PORT = "port";
	
	public static final String KEY_REST_SERVICES_PORT = "restServicesPort";

	/**
	 * Discovered ip address
	 */
	private String ip;

	/**
	 * Recognition/Verification port
	 */
	private int port;
	
	/**
	 * Discovered machine name
	 */
	private String machineName;
	
	/**
	 * Communication with REST server port
	 */
	private Integer restServicesPort;

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getMachineName() {
		return machineName;
	}
	
	public Integer getRestServicesPort() {
		return restServicesPort;
	}

	/**
	 * @param ip ip address of server
	 * @param port port on witch server is listening for audio streams
	 * @param machineName name of the machine running server
	 */
	public AddressAutoDiscoveryEntry(String ip, int port, String machineName) {
		this.ip = ip;
		this.port = port;
		this.machineName = machineName;
	}

	/**
	 * @param ip ip address of server
	 * @param port port on witch server is listening for audio streams
	 * @param machineName name of the machine running server
	 * @param restServicesPort port on witch server is listening for REST services
	 */
	public AddressAutoDiscoveryEntry(String ip, int port, String machineName, Integer restServicesPort) {
		this.ip = ip;
		this.port = port;
		this.machineName = machineName;
		this.restServicesPort = restServicesPort;
	}
	
	@Override
	public String toString() {
		String serverAddress = ip + ":" + port;
		serverAddress += restServicesPort != null ? ("/" + restServicesPort) : "";
		String name = machineName != null ? (" (" + machineName + ")") : "";
		return serverAddress + name;
	}
}
