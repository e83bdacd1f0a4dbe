/*
 * Unchecked exception carrying two protocol version bytes: the one the client expects and the one
 * the server sent. It sets no message text, so callers read both versions through the getters.
 */
package pl.cymevex.core.communication;

public class IncompatibleProtocolVersionException extends RuntimeException {
    private static final long serialVersionUID = 5146657117147134113L;
    
    private byte protocolVersionExpectedByClient;
    private byte protocolVersionSentByServer;

    public IncompatibleProtocolVersionException(byte protocolVersionExpectedByClient, byte protocolVersionSentByServer) {
        this.protocolVersionExpectedByClient = protocolVersionExpectedByClient;
        this.protocolVersionSentByServer = protocolVersionSentByServer;
    }

    public byte getProtocolVersionExpectedByClient() {
        return protocolVersionExpectedByClient;
    }

    public byte getProtocolVersionSentByServer() {
        return protocolVersionSentByServer;
    }
}
