/*
 * A last-in-phrase training message that adds no fields to the default audio-buffer message; only
 * its type byte, 0x3F, sets it apart.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.DefaultProtocolMessageWithAudioBuffer;

public class VTMLastBufferInPhrase extends DefaultProtocolMessageWithAudioBuffer {
	public VTMLastBufferInPhrase() {
        super(VerificationTrainingProtocolUtils.supportedVersion());
    }

	public static final byte TYPE = 0x3F;
	
	@Override
	public byte getMessageType() {
		return TYPE;
	}	
}
