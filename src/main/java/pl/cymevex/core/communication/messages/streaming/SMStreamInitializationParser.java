/*
 * Decodes a stream-initialization message from a GenericMessage into an SMStreamInitialization.
 * The fixed audio fields are read from the header right after the standard fields. The payload is
 * read as a flag byte followed by six length-prefixed UTF-8 strings. The parse helpers share a
 * running payload offset and each returns how many bytes it consumed, so they must be called in
 * the order the sender writes the fields.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;
import pl.cymevex.core.recognizer.AudioProcessingSubject;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMStreamInitializationParser extends AbstractStreamMessageWithAudioBufferParser implements
		IProtocolMessageParser<SMStreamInitialization> {
	
	/**
	 * Selects this parser by the message type byte alone; no length or version check happens here.
	 */
	@Override
	public boolean canParse(GenericMessage genericMessage) {
		return (genericMessage.getType() == SMStreamInitialization.TYPE);
	}
	
	@Override
	public SMStreamInitialization parse(GenericMessage genericMessage) {
		SMStreamInitialization message = new SMStreamInitialization();
		byte[] header = genericMessage.getHeader();
		
		// The standard header fields come first; the returned index is where the stream-specific
		// fields start.
		int currentBufferPos = parseStandardHeaderFields(header, message);
		
		message.setChannelsCount(header[currentBufferPos]);
		currentBufferPos++;
		
		// Sample rate spans currentBufferPos to currentBufferPos+3, hence the advance by 4; for
		// example, bytes 00 00 AC 44 read big-endian give 44100.
		message.setSampleRate(BytesConverter.bytesToIntBigEndian(header, currentBufferPos, currentBufferPos + 3));
		currentBufferPos += 4;
		
		message.setBytesPerSample(header[currentBufferPos]);
		currentBufferPos++;
		
		message.setAudioFormat(AudioProcessingSubject.fromCode(header[currentBufferPos]));
		currentBufferPos++;
		
		int i = 0;
		byte[] payload = genericMessage.getPayload();
		
		// The first payload byte is the noise-estimation flag, and any nonzero value means true.
		message.setWithNoiseEstimation(payload[i++] != 0);
		
		int payloadPos = i;
		payloadPos += parseSpeaker(message, payloadPos, payload);
		payloadPos += parseLanguageModel(message, payloadPos, payload);
		payloadPos += parseSystem(message, payloadPos, payload);
		payloadPos += parseDepartment(message, payloadPos, payload);
		payloadPos += parseApplication(message, payloadPos, payload);
		payloadPos += parseRecordSource(message, payloadPos, payload);
		
		return message;
	}
	
	/**
	 * Returns the field's byte count plus 4 for its length prefix, so an empty field still
	 * advances the offset by 4. Zero length yields null, so an empty string and a missing value
	 * decode the same way.
	 */
	private int parseSpeaker(SMStreamInitialization message, int startPos, byte[] payload) {
		byte[] speakerAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (speakerAsBytes.length > 0) {
			message.setSpeaker(new String(speakerAsBytes, StringEncoding.UTF_8));
		} else {
			message.setSpeaker(null);
		}
		return speakerAsBytes.length + 4;
	}
	
	/**
	 * Same layout and empty-to-null rule as parseSpeaker; the helpers below differ only in which
	 * setter they fill.
	 */
	private int parseLanguageModel(SMStreamInitialization message, int startPos, byte[] payload) {
		byte[] languageModelAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (languageModelAsBytes.length > 0) {
			message.setLanguageModel(new String(languageModelAsBytes, StringEncoding.UTF_8));
		} else {
			message.setLanguageModel(null);
		}
		return languageModelAsBytes.length + 4;
	}
	
	private int parseSystem(SMStreamInitialization message, int startPos, byte[] payload) {
		byte[] systemAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (systemAsBytes.length > 0) {
			message.setSystem(new String(systemAsBytes, StringEncoding.UTF_8));
		} else {
			message.setSystem(null);
		}
		return systemAsBytes.length + 4;
	}
	
	private int parseDepartment(SMStreamInitialization message, int startPos, byte[] payload) {
		byte[] departmentAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (departmentAsBytes.length > 0) {
			message.setDepartment(new String(departmentAsBytes, StringEncoding.UTF_8));
		} else {
			message.setDepartment(null);
		}
		return departmentAsBytes.length + 4;
	}
	
	private int parseApplication(SMStreamInitialization message, int startPos, byte[] payload) {
		byte[] applicationAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (applicationAsBytes.length > 0) {
			message.setApplication(new String(applicationAsBytes, StringEncoding.UTF_8));
		} else {
			message.setApplication(null);
		}
		return applicationAsBytes.length + 4;
	}
	
	private int parseRecordSource(SMStreamInitialization message, int startPos, byte[] payload) {
		byte[] recordSourceAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (recordSourceAsBytes.length > 0) {
			message.setRecordSource(new String(recordSourceAsBytes, StringEncoding.UTF_8));
		} else {
			message.setRecordSource(null);
		}
		return recordSourceAsBytes.length + 4;
	}
	
}
