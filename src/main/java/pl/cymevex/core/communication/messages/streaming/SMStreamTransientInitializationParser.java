/*
 * Turns a generic message of type 0x14 back into a transient initialization message. parse first
 * reads the common header fields. It then reads the channel count, a four-byte big-endian sample
 * rate, bytes per sample and the audio format code, in the order serializeHeaderInPlace writes
 * them. Next it walks the payload: the noise-estimation byte followed by four length-prefixed
 * UTF-8 strings. Each string helper returns how many bytes it consumed, and that count advances
 * the shared payload position for the next one.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;
import pl.cymevex.core.recognizer.AudioProcessingSubject;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMStreamTransientInitializationParser extends AbstractStreamMessageWithAudioBufferParser implements IProtocolMessageParser<SMStreamTransientInitialization> {
    @Override
    public boolean canParse(GenericMessage genericMessage) {
        // Only the type byte decides; the header and payload are not checked here.
        return(genericMessage.getType() == SMStreamTransientInitialization.TYPE);
    }

    @Override
    public SMStreamTransientInitialization parse(GenericMessage genericMessage) {
        SMStreamTransientInitialization message = new SMStreamTransientInitialization();
        byte[] header = genericMessage.getHeader();
        // Returns the position just past the common fields, where the audio settings start.
        int currentBufferPos = parseStandardHeaderFields(header, message);
        message.setChannelsCount(header[currentBufferPos++]);
        message.setSampleRate(BytesConverter.bytesToIntBigEndian(header, currentBufferPos, currentBufferPos + 3));
        currentBufferPos += 4;
        message.setBytesPerSample(header[currentBufferPos++]);
        message.setAudioFormat(AudioProcessingSubject.fromCode(header[currentBufferPos++]));
        
        byte[] payload = genericMessage.getPayload();
        int positionInPayload = 0;
        // Any nonzero byte counts as true, not only 1.
        message.setWithNoiseEstimation(payload[positionInPayload++] != 0);
        // Example: a two-byte speaker occupies payload positions 1 to 6 (prefix plus content), so
        // the language model is read from position 7.
        positionInPayload += parseSpeaker(message, positionInPayload, payload);
        positionInPayload += parseLanguageModel(message, positionInPayload, payload);
        positionInPayload += parseSystem(message, positionInPayload, payload);
        positionInPayload += parseApplication(message, positionInPayload, payload);
        return message;
    }
    
    /**
     * Consumes a four-byte length prefix plus the content. A zero length leaves the field null, so
     * an empty string sent by the other side arrives as null.
     */
    private int parseSpeaker(SMStreamTransientInitialization message, int startPos, byte[] payload){
        byte[] speakerAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
        if(speakerAsBytes.length > 0)
            message.setSpeaker(new String(speakerAsBytes, StringEncoding.UTF_8));
        else
            message.setSpeaker(null);
        return 4 + speakerAsBytes.length;
    }
    
    /**
     * Same scheme as parseSpeaker, applied to the second string in the payload.
     */
    private int parseLanguageModel(SMStreamTransientInitialization message, int startPos, byte[] payload){
        byte[] languageModelAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
        if(languageModelAsBytes.length > 0)
            message.setLanguageModel(new String(languageModelAsBytes, StringEncoding.UTF_8));
        else
            message.setLanguageModel(null);
        return 4 + languageModelAsBytes.length;
    }
    
    /**
     * Same scheme, applied to the third string.
     */
    private int parseSystem(SMStreamTransientInitialization message, int startPos, byte[] payload){
        byte[] systemAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
        if(systemAsBytes.length > 0)
            message.setSystem(new String(systemAsBytes, StringEncoding.UTF_8));
        else
            message.setSystem(null);
        return 4 + systemAsBytes.length;
    }
    
    /**
     * Same scheme, applied to the last string; its returned count is added to the position but
     * nothing is read after it.
     */
    private int parseApplication(SMStreamTransientInitialization message, int startPos, byte[] payload){
        byte[] applicationAsBytes = parseStringBytesWithPrecedingLength(payload, startPos);
        if(applicationAsBytes.length > 0)
            message.setApplication(new String(applicationAsBytes, StringEncoding.UTF_8));
        else
            message.setApplication(null);
        return 4 + applicationAsBytes.length;
    }

}
