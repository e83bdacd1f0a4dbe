/*
 * Message for an audio buffer in the middle of a phrase, carrying only the default header fields
 * and the audio, identified by type byte 2.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.DefaultProtocolMessageWithAudioBuffer;

public class RMMiddleBufferInPhrase extends DefaultProtocolMessageWithAudioBuffer {
    public static final byte TYPE = 2;

    public RMMiddleBufferInPhrase() {
        super(RecognitionProtocolUtils.supportedVersion());
    }

    @Override
    public byte getMessageType() {
        return RMMiddleBufferInPhrase.TYPE;
    }
}
