package pl.cymevex.core.communication.messages;

import pl.cymevex.commons.misc.BytesConverter;

/**
 * Base class containing header fields shared by all messages and their value computing algorithms
 * @see {@link #serialize()}
 */
public abstract class AbstractProtocolMessage {
	
	public static final byte SUPPORTED_PROTOCOL_VERSION_BASE = 1;
	
	public static final byte HEADER_LENGTH = 7;
	
	public static final long NOT_AVAILABLE = 0;

	protected final byte supportedProtocolVersion;

	/**
	 * Length of payload in bytes
	 */
	protected int payloadLength;

	/**
	 * Messages protocol version. Should be equal to {@link #supportedProtocolVersion}
	 */
	protected byte protocolVersion;
	
	public int computePayloadLength() {
		return this.payloadLength > 0 ? this.payloadLength : preparePayload().length;
	}

	public boolean isProtocolVersionCompatible() {
		return this.supportedProtocolVersion == this.protocolVersion;
	}
	
	public int getPayloadLength() {
		return payloadLength;
	}

	public void setPayloadLength(int payloadLength) {
		this.payloadLength = payloadLength;
	}
	
	public byte getSupportedProtocolVersion() {
		return supportedProtocolVersion;
	}
	
	public byte getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(byte protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	
	public abstract byte getMessageType();
	
	public abstract byte getHeaderLength();
	
	protected abstract byte[] preparePayload();
	
	/**
	 * Constructor initializing both {@link #supportedProtocolVersion} and {@link #protocolVersion}
	 * with the given version.
	 */
	public AbstractProtocolMessage(byte supportedProtocolVersion) {
		this.supportedProtocolVersion = supportedProtocolVersion;
		this.protocolVersion = supportedProtocolVersion;
	}


	/**
	 * Writes the message header into the given buffer starting at the given position.
	 */
	protected abstract int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition);


	/**
	 * Writes headerLength, type, protocol version (only when positive) and payloadLength (4 bytes, big endian).
	 * Returns the number of bytes written.
	 */
	protected int serializeCommonHeaderFieldsInPlace(byte[] destinationBuffer, int startPosition) {
		validateDestinationBufferSize(destinationBuffer, startPosition);
		int position = startPosition;
		destinationBuffer[position++] = getHeaderLength();
		destinationBuffer[position++] = getMessageType();
		if (this.protocolVersion > 0) {//protocol version byte is written only for positive versions
			destinationBuffer[position++] = this.protocolVersion;
			
		}
		BytesConverter.intToBytesBigEndianInPlace(computePayloadLength(), destinationBuffer, position, position+3);
		position += 4;
		return position - startPosition;
	}

	protected void validateDestinationBufferSize(byte[] destinationBuffer, int startPosition) {
		if(getHeaderLength() + startPosition > destinationBuffer.length) {
			throw new IllegalArgumentException(String.format("Not enough place in destinationBuffer. startPos: %d; headerLength: %d; bufferLength: %d", startPosition, getHeaderLength(), destinationBuffer.length));
		}
	}
	
	
	/**
	 * Converts the message into a byte array ready to be sent over network: header followed by payload.
	 */
	public byte[] serialize() {
		byte[] payload = preparePayload();
		byte[] buffer = new byte[getHeaderLength() + payload.length];
		serializeHeaderInPlace(buffer,  0);
		System.arraycopy(payload, 0, buffer, getHeaderLength(), payload.length);
		return buffer;
	}

	protected int serializeByteArrayWithLength(byte[] destination, int startPos, byte[] byteArray) {
		int currentPos = startPos;
		BytesConverter.intToBytesBigEndianInPlace(byteArray.length, destination, currentPos, currentPos+3);
		currentPos+=4;
		System.arraycopy(byteArray, 0, destination, currentPos, byteArray.length);
		currentPos += byteArray.length;
		
		return currentPos - startPos;
	}
	
	public GenericMessage serializeToGenericMessage() {
		byte[] headerBuffer = new byte[getHeaderLength()];
		serializeHeaderInPlace(headerBuffer,  0);
		return new GenericMessage(headerBuffer, preparePayload());
	}

	public int getTotalLength() {
		return getHeaderLength() + preparePayload().length;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + protocolVersion;
		result = prime * result + computePayloadLength();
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
		AbstractProtocolMessage other = (AbstractProtocolMessage) obj;
		if (protocolVersion != other.protocolVersion)
			return false;
		if (computePayloadLength() != other.computePayloadLength())
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "headerLength=" + this.getHeaderLength() + ", messageType=" + this.getMessageType() + ", protocolVersion=" + this.getProtocolVersion() + ", payloadLength=" + this.payloadLength;
	}
	
}
