/*
 * Describes the stream initialization message that carries audio settings in its header and
 * recognition context in its payload. The header holds the common fields, then the channel count,
 * a big-endian sample rate, bytes per sample and an audio format code. The payload holds a
 * noise-estimation flag followed by four length-prefixed UTF-8 strings. The builder fills the
 * fields, serializeHeaderInPlace and preparePayload write them, and
 * SMStreamTransientInitializationParser reads them back in the same order, so a change to either
 * layout must be made on both sides.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.recognizer.AudioProcessingSubject;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMStreamTransientInitialization extends AbstractProtocolMessage implements ISMWithAudioSettings {
    /**
     * Seven of these bytes are the audio fields that serializeHeaderInPlace writes after the
     * common fields.
     */
    public static final byte  HEADER_LENGTH = 14;
    /**
     * Type code that the parser's canParse compares against to recognise this message.
     */
    public static final byte  TYPE = 0x14;
    
    /**
     * Both this and channelsCount go on the wire as single signed bytes, so each can hold at most
     * 127.
     */
    protected byte bytesPerSample;
    protected byte channelsCount;
    protected int sampleRate;
    /**
     * A null string in this or the other three text fields is sent as a zero-length field, and the
     * parser turns any zero-length field back into null, so null and the empty string both arrive
     * as null.
     */
    protected String languageModel;
    protected String system;
    protected String speaker; 
    protected String application;
    /**
     * Sent as the first payload byte: 1 for true and 0 for false.
     */
    protected boolean withNoiseEstimation;
    /**
     * Must be set before the header is serialized, because its code is read without a null check
     * and a null here throws NullPointerException.
     */
    protected AudioProcessingSubject audioFormat;
    
    public SMStreamTransientInitialization(){
        // Passes the stream protocol version, currently 0x01, to the base message.
        super(StreamMessageProtocolUtils.supportedVersion()); 
    }

    @Override
    public byte getMessageType() {
        return TYPE;
    }
    
    @Override
    public byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    @Override
    protected byte[] preparePayload() {
        byte withNoiseEstimationAsByte = (byte)(withNoiseEstimation ? 1 : 0);
        byte[] speakerAsBytes, languageModelAsBytes, systemAsBytes, applicationAsBytes;
        // Each null string becomes an empty array, so it is written with a zero length and no
        // content bytes.
        if(speaker == null)
            speakerAsBytes = new byte[0];
        else
            speakerAsBytes = speaker.getBytes(StringEncoding.UTF_8);
        if(languageModel == null)
            languageModelAsBytes = new byte[0];
        else
            languageModelAsBytes = languageModel.getBytes(StringEncoding.UTF_8);
        if(system == null)
            systemAsBytes = new byte[0];
        else
            systemAsBytes = system.getBytes(StringEncoding.UTF_8);
        if(application == null)
            applicationAsBytes = new byte[0];
        else
            applicationAsBytes = application.getBytes(StringEncoding.UTF_8);
        // noiseEstimation - 1, length prefixes of the four string fields - 4 * intLength, speaker - speaker.bytesLength, languageModel - languageModel.bytesLength, system - system.bytesLength, application - application.bytesLength
        int totalLength = 1 + speakerAsBytes.length + 4 + languageModelAsBytes.length + 4 + systemAsBytes.length + 4 + applicationAsBytes.length + 4;
        // Example: a speaker of "ab" with the other three strings null gives 1 + (2 + 4) + 3 * 4 =
        // 19 bytes.
        byte[] result = new byte[totalLength];
        int position = 0;
        // We first put noiseEstimation
        result[position++] = withNoiseEstimationAsByte;
        // The helper's return value moves position past the field it wrote. The order speaker,
        // language model, system, application is the order the parser reads.
        position += serializeByteArrayWithLength(result, position, speakerAsBytes);
        position += serializeByteArrayWithLength(result, position, languageModelAsBytes);
        position += serializeByteArrayWithLength(result, position, systemAsBytes);
        position += serializeByteArrayWithLength(result, position, applicationAsBytes);
        return result;
    }

    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition){
        int currentPositionInBuffer = startPosition;
        // The common fields go first, and the byte count the helper returns sets where the audio
        // fields begin.
        currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);
        destinationBuffer[currentPositionInBuffer++] = channelsCount;
        // The end index is inclusive, so the sample rate fills four bytes, most significant first;
        // for example, 44100 (0x0000AC44) is written as 00 00 AC 44.
        BytesConverter.intToBytesBigEndianInPlace(sampleRate, destinationBuffer, currentPositionInBuffer, currentPositionInBuffer + 3);
        currentPositionInBuffer += 4;
        destinationBuffer[currentPositionInBuffer++] = bytesPerSample;
        destinationBuffer[currentPositionInBuffer++] = audioFormat.getCode();
        // Returns the number of bytes written, not the end position, so callers add it to their
        // own offset.
        return currentPositionInBuffer - startPosition;
    }

    @Override
    public byte getChannelsCount() {
        return channelsCount;
    }

    public void setChannelsCount(byte channelsCount) {
        this.channelsCount = channelsCount;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public byte getBytesPerSample() {
        return bytesPerSample;
    }

    public void setBytesPerSample(byte bytesPerSample) {
        this.bytesPerSample = bytesPerSample;
    }
    
    public AudioProcessingSubject getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(AudioProcessingSubject audioFormat) {
        this.audioFormat = audioFormat;
    }

    public boolean isWithNoiseEstimation() {
        return withNoiseEstimation;
    }

    public void setWithNoiseEstimation(boolean withNoiseEstimation) {
        this.withNoiseEstimation = withNoiseEstimation;
    }
    
    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getLanguageModel() {
        return languageModel;
    }

    public void setLanguageModel(String languageModel) {
        this.languageModel = languageModel;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the base message's hash, then mixes in each audio setting and string, with a
        // null string counting as 0.
        int result = super.hashCode();
        result = prime * result + bytesPerSample;
        result = prime * result + channelsCount;
        result = prime * result + ((languageModel == null) ? 0 : languageModel.hashCode());
        result = prime * result + sampleRate;
        result = prime * result + ((system == null) ? 0 : system.hashCode());
        result = prime * result + ((speaker == null) ? 0 : speaker.hashCode());
        result = prime * result + ((application == null) ? 0 : application.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Requires an exact class match, so an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != obj.getClass())
            return false;
        SMStreamTransientInitialization other = (SMStreamTransientInitialization) obj;
        if (bytesPerSample != other.bytesPerSample)
            return false;
        if (channelsCount != other.channelsCount)
            return false;
        // Strings are compared null-safely: two nulls match, but a null and a non-null do not.
        if (languageModel == null) {
            if (other.languageModel != null)
                return false;
        } else if (!languageModel.equals(other.languageModel))
            return false;
        if (sampleRate != other.sampleRate)
            return false;
        if (system == null) {
            if (other.system != null)
                return false;
        } else if (!system.equals(other.system))
            return false;
        if (speaker == null) {
            if (other.speaker != null)
                return false;
        } else if (!speaker.equals(other.speaker))
            return false;
        if (application == null) {
            if (other.application != null)
                return false;
        } else if (!application.equals(other.application))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Puts the base message's own text inside the brackets, ahead of this class's fields.
        return this.getClass().getSimpleName() + " [" + super.toString() + ", channelsCount=" + channelsCount + ", sampleRate=" + sampleRate + ", bytesPerSample=" + bytesPerSample
                + ", speaker=" + speaker + ", languageModel=" + languageModel + ", system=" + system + ", application=" + application     
                + "]";
    }
}
