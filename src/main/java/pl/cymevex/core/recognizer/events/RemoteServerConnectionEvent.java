/*
 * Reports the result of a connection attempt to a remote server, optionally with the host and port
 * tried. getErrorMessage turns the two failure results into a Polish text for the user.
 */
package pl.cymevex.core.recognizer.events;

import pl.cymevex.core.communication.RemoteServerConnectionResult;

public class RemoteServerConnectionEvent {

	public RemoteServerConnectionEvent(RemoteServerConnectionResult connectionResult) {
		this.connectionResult = connectionResult;
	}
	
	public RemoteServerConnectionEvent(
			RemoteServerConnectionResult connectionResult, 
			String ip, 
			Integer port) {
		this.connectionResult = connectionResult;
		this.ip = ip;
		this.port = port;
	}

	public RemoteServerConnectionResult getConnectionResult() {
		return connectionResult;
	}
	
	/**
	 * Returns a message only for CONNECTION_FAILED and AUTO_DISCOVERY_FAILED; every other result
	 * yields null.
	 */
	public String getErrorMessage() {
		String msg = null;
		// Switching on a null connectionResult throws NullPointerException.
		switch (connectionResult) {
		case CONNECTION_FAILED:
			// With the one-argument constructor, ip and port are null, and both %s and %d then
			// print null.
			msg = String.format(
					"Brak połączenia z serwerem rozpoznawania (host: %s; port: %d).", 
					ip, 
					port);
			break;

		case AUTO_DISCOVERY_FAILED:
			msg = "Automatyczne wykrycie serwera rozpoznawania w sieci lokalnej nie powiodło się.";
			break;
		default:
			break;
		}
		return msg;
	}
	
	public String getIp() {
		return ip;
	}

	public Integer getPort() {
		return port;
	}

	private RemoteServerConnectionResult connectionResult;
	private String ip;
	private Integer port;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName() 
				+ " [connectionResult=" + connectionResult
				+ ", ip=" + ip
				+ ", port=" + port
				+ "]";
	}
	
}
