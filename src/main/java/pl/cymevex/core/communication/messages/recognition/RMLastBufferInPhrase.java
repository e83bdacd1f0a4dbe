/*
 * Message for the final audio buffer of a phrase, carrying only the default header fields and the
 * audio, identified by type byte 3.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.DefaultProtocolMessageWithAudioBuffer;

public class RMLastBufferInPhrase extends DefaultProtocolMessageWithAudioBuffer {
    public static final byte TYPE = 3;

    public RMLastBufferInPhrase() {
        super(RecognitionProtocolUtils.supportedVersion());
    }

    @Override
    public byte getMessageType() {
        return RMLastBufferInPhrase.TYPE;
    }
}
