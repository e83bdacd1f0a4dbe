/*
 * Supplies the stream protocol version that new stream messages start with.
 */
package pl.cymevex.core.communication.messages.streaming;

public class StreamMessageProtocolUtils {
    private static final byte STREAM_MESSAGE_PROTOCOL_SUBVERSION = 0;
    
    public static byte supportedVersion(){
        return 0x01;
    }
}
