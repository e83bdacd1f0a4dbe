/*
 * Holds a message as raw header and payload byte arrays, the form produced by
 * serializeToGenericMessage and consumed by parsers. Accessors decode header fields at fixed
 * offsets on each call, and ping messages (type 5) report payload length and index as 0 without
 * reading those bytes. Equality and hashing compare array contents.
 */
package pl.cymevex.core.communication.messages;

import java.util.Arrays;

import pl.cymevex.commons.misc.BytesConverter;

public class GenericMessage {

	/**
	 * Message header:
	 * [0] headerLength, [1] type, [2] protocolVersion, [3..6] payloadLength, [7..10] index
	 */
	protected byte[] header;

	/**
	 * Payload
	 */
	protected byte[] payload;

	public GenericMessage() {}
	
	public GenericMessage(byte[] header) {
		this.header = header;
	}

	public GenericMessage(byte[] header, byte[] payload) {
		this.header = header;
		this.payload = payload;
	}

	public static GenericMessage fromMergedHeaderWithPayload(byte[] headerWithPayload) {
		// The first byte gives the header length and everything after it is payload; for a 62-byte
		// array starting with 12, the header is bytes 0..11 and the payload the remaining 50.
		int headerLength = headerWithPayload[0];
		byte[] header = new byte[headerLength];
		System.arraycopy(headerWithPayload, 0, header, 0 , headerLength);
		int payloadLength = headerWithPayload.length - headerLength;
		byte[] payload = new byte[payloadLength];
		System.arraycopy(headerWithPayload, headerLength, payload, 0 , payloadLength);
		return new GenericMessage(header, payload);
	}

	public byte getHeaderLength() {
		return header[0];
	}

	public byte getType() {
		return header[1];
	}

	public byte getProtocolVersion() {
		return header[2];
	}

	/**
	 * Returns payload length read from the header, or 0 for ping messages.
	 * 
	 * @return payload length
	 */
	public int getPayloadLength() {
		// Bytes 3..6, big-endian, as written by serializeCommonHeaderFieldsInPlace.
		return isPing() ? 0 : BytesConverter.bytesToIntBigEndian(header, 3, 6);
	}

	/**
	 * Returns message index read from the header, or 0 for ping messages.
	 * 
	 * @return packet index
	 */
	public int getIndex() {
		// Bytes 7..10, present only in indexed message headers.
		return isPing() ? 0 : BytesConverter.bytesToIntBigEndian(header, 7, 10);
	}

	public byte[] getHeader() {
		return header;
	}

	public void setHeader(byte[] header) {
		this.header = header;
	}

	public byte[] getPayload() {
		return payload;
	}
	
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
	
	public byte[] getHeaderWithPayload() {
		// Both header and payload must be non-null here.
		byte[] result = new byte[header.length+payload.length];
		System.arraycopy(header, 0, result, 0, header.length);
		System.arraycopy(payload, 0, result, header.length, payload.length);
		return result;
	}
	
	public String headerString() {
		// Requires a header, since every accessor reads from it.
		return String.format("GenericMessage.Header: [headerLength=%d][type=%d][payloadLength=%d][index=%d]", getHeaderLength(), getType(), getPayloadLength(), getIndex());
	}
	
	public boolean isPing() {
		return getType() == 5;
	}

	public boolean isEmpty() {
		// Only a message with neither header nor payload counts as empty; one null array alone
		// does not.
		return header == null  && payload == null;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(header);
		result = prime * result + Arrays.hashCode(payload);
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
		GenericMessage other = (GenericMessage) obj;
		if (!Arrays.equals(header, other.header))
			return false;
		if (!Arrays.equals(payload, other.payload))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Payloads under 50 bytes are printed in full, longer ones only as their length.
		String s = payload == null ? "null" : payload.length < 50 ? Arrays.toString(payload) : String.format("byteArray[%d]", payload.length);
		String parsedValues = "";
		// Header fields are decoded only when a header exists, so a header-less message still
		// prints.
		if(this.header != null) {
			parsedValues = " [headerLength=" + getHeaderLength() + ", type=" + getType() + ", protocolVersion=" + getProtocolVersion() + "]";
		}
		return "GenericMessage" + parsedValues + " [header=" + Arrays.toString(header) + ", payload=" + s + "]";
	}
}
