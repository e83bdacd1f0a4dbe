package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.DefaultProtocolMessageWithAudioBuffer;

/**
 * This message is a part of a sequence of messages. It is neither an
 * beginning/first nor an end/last message.
 * 
 * 
 */

public class VMMiddleBufferInPhrase extends DefaultProtocolMessageWithAudioBuffer {

	/**
	 * Type code 52, used between first (51) and last (53). It carries only the common fields and
	 * audio.
	 */
	public static final byte TYPE = 52;

	/**
	 * We need to set version when constructing. This constructor sets
	 * application default version.
	 */
	public VMMiddleBufferInPhrase() {
		super(VerificationProtocolUtils.supportedVersion());
	}

	@Override
	public byte getMessageType() {
		return TYPE;
	}
}
