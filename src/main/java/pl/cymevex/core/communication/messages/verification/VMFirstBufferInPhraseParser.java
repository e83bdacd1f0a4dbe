/*
 * Rebuilds a VMFirstBufferInPhrase from a GenericMessage. The standard header fields come first
 * through the inherited helper. The five extra fields follow, read big-endian at the offsets
 * VMFirstBufferInPhrase writes them. Finally the payload becomes the audio buffer. parse does not
 * check the type byte itself; canParse is the check meant to run before it.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBufferParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class VMFirstBufferInPhraseParser extends AbstractProtocolMessageWithAudioBufferParser
		implements IProtocolMessageParser<VMFirstBufferInPhrase> {

	@Override
	public boolean canParse(GenericMessage genericMessage) {
		// Only the type byte decides a match; the version is not compared here.
		return genericMessage.getType() == VMFirstBufferInPhrase.TYPE;
	}

	@Override
	public VMFirstBufferInPhrase parse(GenericMessage genericMessage) {
		final VMFirstBufferInPhrase message = new VMFirstBufferInPhrase();
		final byte[] header = genericMessage.getHeader();

		// note: bytesConverter must have EXACTLY same byte order in both methods.
		// copy/pasten the lines
		int currentBufferPos = parseStandardHeaderFields(header, message);

		// parseStandardHeaderFields returns the offset just past the common fields. The inclusive
		// end index makes this read cover 8 bytes.
		message.setClientId(BytesConverter.bytesToLongBigEndian(header, currentBufferPos,
				currentBufferPos + (8 - 1) /* inclusive */));
		currentBufferPos += 8;

		message.setSpeakerIndex(BytesConverter.bytesToIntBigEndian(header, currentBufferPos,
				currentBufferPos + (4 - 1) /* inclusive */));
		currentBufferPos += 4;

		// Single-byte fields are copied raw, with no conversion.
		message.setChannelsCount(header[currentBufferPos]);
		++currentBufferPos;

		message.setSampleRate(BytesConverter.bytesToIntBigEndian(header, currentBufferPos,
				currentBufferPos + (4 - 1) /* inclusive */));
		currentBufferPos += 4;

		message.setBytesPerSample(header[currentBufferPos]);
		++currentBufferPos;

		message.setAudioBuffer(genericMessage.getPayload());

		return message;
	}

}
