/*
 * Message type 13, an audio buffer in the middle of a stream; the rest comes from the shared base.
 */
package pl.cymevex.core.communication.messages.streaming;

public class SMMiddleBufferInStream extends DefaultStreamMessageWithAudioBuffer {
    public static final byte TYPE = 13;

    @Override
    public byte getMessageType() {
        return TYPE;
    }
}
