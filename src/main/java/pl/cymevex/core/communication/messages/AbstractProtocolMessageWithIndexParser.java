/*
 * Reads the 4-byte index that follows the base header fields.
 */
package pl.cymevex.core.communication.messages;

import pl.cymevex.commons.misc.BytesConverter;

public abstract class AbstractProtocolMessageWithIndexParser extends AbstractProtocolMessageParser {

	protected int parseStandardHeaderFields(byte[] header, AbstractProtocolMessageWithIndex message) {
		int currentBufferPos = super.parseStandardHeaderFields(header, message);
		// Bytes 7..10 hold the index; returns 11, where the data type parser continues.
		message.setIndex(BytesConverter.bytesToIntBigEndian(header, currentBufferPos, currentBufferPos + 3));
		return currentBufferPos + 4;
	}
}
