/*
 * Puts a 4-byte message index right after the base header fields and includes it in equality,
 * hashing and text output.
 */
package pl.cymevex.core.communication.messages;

import pl.cymevex.commons.misc.BytesConverter;

/**
 * Protocol message numbered with given index
 */
public abstract class AbstractProtocolMessageWithIndex extends AbstractProtocolMessage {
	
	/**
	 * 11 bytes: the 7 base header bytes plus the 4-byte index.
	 */
	public static final byte HEADER_LENGTH = AbstractProtocolMessage.HEADER_LENGTH + 4;

	/**
	 * Index of the message
	 */
	protected int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public AbstractProtocolMessageWithIndex(byte supportedProtocolVersion) {
		super(supportedProtocolVersion);
	}
	
	@Override
	protected int serializeCommonHeaderFieldsInPlace(byte[] destinationBuffer, int startPosition) {
		int currentPositionInBuffer = super.serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);
		// With start 0 the base fields occupy bytes 0..6, so the index goes big-endian into bytes
		// 7..10 and 11 is returned for subclasses to continue from.
		BytesConverter.intToBytesBigEndianInPlace(index, destinationBuffer, currentPositionInBuffer, currentPositionInBuffer+3);
		return currentPositionInBuffer + 4;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + index;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		if (!super.equals(obj))
			return false;
		AbstractProtocolMessageWithIndex other = (AbstractProtocolMessageWithIndex) obj;
		// Messages differing only in index are unequal.
		if (this.index != other.index)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return String.format("%s, index=%s", super.toString(), this.index);
	}

}
