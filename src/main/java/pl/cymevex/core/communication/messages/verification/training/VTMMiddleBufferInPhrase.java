/*
 * A middle-of-phrase training message that adds no fields to the default audio-buffer message;
 * only its type byte, 0x3E, sets it apart.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.DefaultProtocolMessageWithAudioBuffer;

public class VTMMiddleBufferInPhrase extends DefaultProtocolMessageWithAudioBuffer {
	public VTMMiddleBufferInPhrase() {
        super(VerificationTrainingProtocolUtils.supportedVersion());
    }

	public static final byte TYPE = 0x3E;
	
	@Override
	public byte getMessageType() {
		return TYPE;
	}	
}
