/*
 * Shared decoding helpers for message parsers, reading header fields in the layout
 * AbstractProtocolMessage writes.
 */
package pl.cymevex.core.communication.messages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.IncompatibleProtocolVersionException;

public abstract class AbstractProtocolMessageParser {

	private static final Logger logger = LoggerFactory.getLogger(AbstractProtocolMessageParser.class);
	
	/**
	 * Starts at byte 2, after header length and type; a version other than the message's supported
	 * one throws IncompatibleProtocolVersionException before the payload length is read from bytes
	 * 3..6. Returns 7, the offset where subclass fields begin.
	 */
	protected int parseStandardHeaderFields(byte[] header, AbstractProtocolMessage message) {
		int currentBufferPos = 2;
		message.setProtocolVersion(header[currentBufferPos++]);
		if (!message.isProtocolVersionCompatible()) {
			logger.error("Message sent from server has incompatible protocol version: exptectedByClient={}; actuallySent={}", message.getSupportedProtocolVersion(), message.getProtocolVersion());
			throw new IncompatibleProtocolVersionException(message.getSupportedProtocolVersion(), message.getProtocolVersion());
		}
		message.setPayloadLength(BytesConverter.bytesToIntBigEndian(header, currentBufferPos, 6));
		currentBufferPos += 4;
		return currentBufferPos;
	}

	/**
	 * Reverse of serializeByteArrayWithLength: a 4-byte big-endian length at startPos, then that
	 * many bytes copied from startPos+4.
	 */
	protected byte[] parseStringBytesWithPrecedingLength(byte[] buffer, int startPos) {
		int stringLengthInBytes = BytesConverter.bytesToIntBigEndian(buffer, startPos, startPos + 4 - 1);
		byte[] stringAsBytes = new byte[stringLengthInBytes];
		System.arraycopy(buffer, startPos + 4, stringAsBytes, 0, stringLengthInBytes);
		return stringAsBytes;
	}
}
