/*
 * Records two protocol version bytes, one the client expects and one the server sent. Both are
 * fixed at construction and shown by toString.
 */
package pl.cymevex.core.recognizer.events;

public class IncompatibleTransmissionProtocolVersionEvent {

	public IncompatibleTransmissionProtocolVersionEvent(byte protocolVersionExpectedByClient, byte protocolVersionSentByServer) {
		this.protocolVersionExpectedByClient = protocolVersionExpectedByClient;
		this.protocolVersionSentByServer = protocolVersionSentByServer;
	}
	
	public byte getProtocolVersionExpectedByClient() {
		return protocolVersionExpectedByClient;
	}
	
	public byte getProtocolVersionSentByServer() {
		return protocolVersionSentByServer;
	}
	
	/**
	 * Java bytes are signed, so a value above 127 is stored and printed as negative; for example,
	 * 200 appears as -56.
	 */
	private byte protocolVersionExpectedByClient;
	private byte protocolVersionSentByServer;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [protocolVersionExpectedByClient=" + protocolVersionExpectedByClient
				+ ", protocolVersionSentByServer=" + protocolVersionSentByServer
				+ "]";
	}
	
}
