package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.DefaultProtocolMessageWithAudioBuffer;

/**
 * This indicates last message in a sequence of messages. It might be just a
 * final piece of the file or just an end of the sequence (i.e. end of a TCP
 * stream).
 * <p>
 * Payload contains audio buffer divided into frames.
 * 
 */

public class VMLastBufferInPhrase extends DefaultProtocolMessageWithAudioBuffer {

	/**
	 * Type code 53 marks the end of a sequence. This message has no header fields beyond the
	 * common ones.
	 */
	public static final byte TYPE = 53;

	/**
	 * We need to set version when constructing. This constructor sets
	 * application default version.
	 */
	public VMLastBufferInPhrase() {
		super(VerificationProtocolUtils.supportedVersion());
	}

	@Override
	public byte getMessageType() {
		return TYPE;
	}

}
