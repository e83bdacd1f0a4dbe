/*
 * Extends indexed header parsing with the data type byte.
 */
package pl.cymevex.core.communication.messages;

import pl.cymevex.core.recognizer.AudioProcessingSubject;

public abstract class AbstractProtocolMessageWithAudioBufferParser extends AbstractProtocolMessageWithIndexParser {

	protected int parseStandardHeaderFields(byte[] header, AbstractProtocolMessageWithAudioBuffer message) {
		int currentBufferPos = super.parseStandardHeaderFields(header, message);
		// Reads the byte at offset 11, after the index, and returns 12.
		message.setDataType(AudioProcessingSubject.fromCode(header[currentBufferPos++]));
		return currentBufferPos;
	}

}
