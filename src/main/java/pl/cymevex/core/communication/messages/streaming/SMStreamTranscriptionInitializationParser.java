/*
 * Decodes a transcription stream-initialization GenericMessage into an
 * SMStreamTranscriptionInitialization. The header is read exactly as for the plain stream
 * initialization. The payload is read as the noise flag followed by eight length-prefixed UTF-8
 * fields, in the order that SMStreamTranscriptionInitialization.preparePayload writes them. Each
 * helper reads one field at the running offset and returns the bytes it consumed, so the offset
 * stays aligned only if the helpers run in that order.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;
import pl.cymevex.core.recognizer.AudioProcessingSubject;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMStreamTranscriptionInitializationParser extends AbstractStreamMessageWithAudioBufferParser implements
		IProtocolMessageParser<SMStreamTranscriptionInitialization> {
	
	/**
	 * Only the type byte is checked to claim a message.
	 */
	@Override
	public boolean canParse(GenericMessage genericMessage) {
		return (genericMessage.getType() == SMStreamTranscriptionInitialization.TYPE);
	}
	
	@Override
	public SMStreamTranscriptionInitialization parse(GenericMessage genericMessage) {
		SMStreamTranscriptionInitialization message = new SMStreamTranscriptionInitialization();
		byte[] header = genericMessage.getHeader();
		
		int currentBufferPos = parseStandardHeaderFields(header, message);
		
		// After the standard fields the header holds channels count (1 byte), sample rate (4
		// bytes), bytes per sample (1 byte) and audio format code (1 byte), 7 bytes in all.
		message.setChannelsCount(header[currentBufferPos]);
		currentBufferPos++;
		
		message.setSampleRate(BytesConverter.bytesToIntBigEndian(header, currentBufferPos, currentBufferPos + 3));
		currentBufferPos += 4;
		
		message.setBytesPerSample(header[currentBufferPos]);
		currentBufferPos++;
		
		message.setAudioFormat(AudioProcessingSubject.fromCode(header[currentBufferPos]));
		currentBufferPos++;
		
		int i = 0;
		byte[] payload = genericMessage.getPayload();
		
		// payload[0] is the noise flag, and any nonzero value means true; an empty payload throws
		// ArrayIndexOutOfBoundsException at this read.
		message.setWithNoiseEstimation(payload[i++] != 0);
		
		// Worked offsets: for speaker "exampleUser" (11 bytes) the field starts at 1 and
		// parseSpeaker returns 15, so the language model's prefix starts at 16.
		int payloadPos = i;
		payloadPos += parseSpeaker(message, payloadPos, payload);
		payloadPos += parseLanguageModel(message, payloadPos, payload);
		payloadPos += parseSystem(message, payloadPos, payload);
		payloadPos += parseDepartment(message, payloadPos, payload);
		payloadPos += parseApplication(message, payloadPos, payload);
		payloadPos += parseRecordSource(message, payloadPos, payload);
		payloadPos += parseExternalMetadata(message, payloadPos, payload);
		payloadPos += parseTranscriptionTaskId(message, payloadPos, payload);
		
		return message;
	}
	
	/**
	 * Returns the content length plus the 4-byte prefix. A zero-length field leaves the speaker
	 * null, so an empty string sent by the writer comes back as null.
	 */
	private int parseSpeaker(SMStreamTranscriptionInitialization message, int startPos, byte[] payload) {
		byte[] speakerAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (speakerAsBytes.length > 0) {
			message.setSpeaker(new String(speakerAsBytes, StringEncoding.UTF_8));
		} else {
			message.setSpeaker(null);
		}
		return speakerAsBytes.length + 4;
	}
	
	/**
	 * This and the following string helpers repeat parseSpeaker's layout and empty-to-null rule,
	 * each for its own field.
	 */
	private int parseLanguageModel(SMStreamTranscriptionInitialization message, int startPos, byte[] payload) {
		byte[] languageModelAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (languageModelAsBytes.length > 0) {
			message.setLanguageModel(new String(languageModelAsBytes, StringEncoding.UTF_8));
		} else {
			message.setLanguageModel(null);
		}
		return languageModelAsBytes.length + 4;
	}
	
	private int parseSystem(SMStreamTranscriptionInitialization message, int startPos, byte[] payload) {
		byte[] systemAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (systemAsBytes.length > 0) {
			message.setSystem(new String(systemAsBytes, StringEncoding.UTF_8));
		} else {
			message.setSystem(null);
		}
		return systemAsBytes.length + 4;
	}
	
	private int parseDepartment(SMStreamTranscriptionInitialization message, int startPos, byte[] payload) {
		byte[] departmentAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (departmentAsBytes.length > 0) {
			message.setDepartment(new String(departmentAsBytes, StringEncoding.UTF_8));
		} else {
			message.setDepartment(null);
		}
		return departmentAsBytes.length + 4;
	}
	
	private int parseApplication(SMStreamTranscriptionInitialization message, int startPos, byte[] payload) {
		byte[] applicationAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (applicationAsBytes.length > 0) {
			message.setApplication(new String(applicationAsBytes, StringEncoding.UTF_8));
		} else {
			message.setApplication(null);
		}
		return applicationAsBytes.length + 4;
	}
	
	private int parseRecordSource(SMStreamTranscriptionInitialization message, int startPos, byte[] payload) {
		byte[] recordSourceAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (recordSourceAsBytes.length > 0) {
			message.setRecordSource(new String(recordSourceAsBytes, StringEncoding.UTF_8));
		} else {
			message.setRecordSource(null);
		}
		return recordSourceAsBytes.length + 4;
	}
	
	/**
	 * The metadata text is stored as decoded, and nothing inside it is checked.
	 */
	private int parseExternalMetadata(SMStreamTranscriptionInitialization message, int startPos, byte[] payload) {
		byte[] externalMetadataAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (externalMetadataAsBytes.length > 0) {
			message.setExternalMetadata(new String(externalMetadataAsBytes, StringEncoding.UTF_8));
		} else {
			message.setExternalMetadata(null);
		}
		return externalMetadataAsBytes.length + 4;
	}
	
	/**
	 * The id arrives as decimal text: the bytes "42" parse to 42L and consume 2 + 4 = 6 bytes.
	 * Text that Long.parseLong rejects, such as "4x" or a value above Long.MAX_VALUE, sets null
	 * instead of failing the whole parse. The offset still advances by the full field in that
	 * case.
	 */
	private int parseTranscriptionTaskId(SMStreamTranscriptionInitialization message, int startPos, byte[] payload) {
		byte[] transcriptionTaskIdAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
		if (transcriptionTaskIdAsBytes.length > 0) {
			try {
				Long transcriptionTaskId = Long.parseLong(new String(transcriptionTaskIdAsBytes, StringEncoding.UTF_8));
				message.setTranscriptionTaskId(transcriptionTaskId);
			} catch (NumberFormatException e) {
				message.setTranscriptionTaskId(null);
			}
		} else {
			message.setTranscriptionTaskId(null);
		}
		return transcriptionTaskIdAsBytes.length + 4;
	}
	
}
