/*
 * Message type 14, the last audio buffer of a stream; everything else is inherited.
 */
package pl.cymevex.core.communication.messages.streaming;

public class SMLastBufferInStream extends DefaultStreamMessageWithAudioBuffer {
    public static final byte TYPE = 14;

    @Override
    public byte getMessageType() {
        return TYPE;
    }
}
