package pl.cymevex.core.communication.messages;

/**
 * Implementation of a few methods for indexed protocol message with audio payload, whose header
 * holds only the common fields
 */
public abstract class DefaultProtocolMessageWithAudioBuffer extends AbstractProtocolMessageWithAudioBuffer {

	public DefaultProtocolMessageWithAudioBuffer(byte supportedProtocolVersion) {
		super(supportedProtocolVersion);
	}

	@Override
	public byte getHeaderLength() {
		return HEADER_LENGTH;
	}

	/**
	 * Returns the number of header bytes written, not the end position in the buffer.
	 */
	@Override
	protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
		int currentPositionInBuffer = startPosition;
		currentPositionInBuffer += this.serializeCommonHeaderFieldsInPlace(destinationBuffer, currentPositionInBuffer);
		return currentPositionInBuffer - startPosition;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + super.toString() + "]";
	}
}
