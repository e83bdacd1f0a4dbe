/*
 * Holds the first message of a phrase's audio stream (type 51). Its header carries the per-phrase
 * audio parameters ahead of the audio buffer. serializeHeaderInPlace first writes the common
 * header fields through the superclass. It then writes client ID, speaker index, channel count,
 * sample rate and bytes per sample in big-endian order. VMFirstBufferInPhraseParser reads those
 * fields back at the same offsets and in the same order, so any layout change must be made in both
 * classes together. Equality, hashing and toString extend the superclass versions with these five
 * fields.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBuffer;

/**
 * First VerMan message in a sequence of messages. Defined as first buffer in
 * series of frames.
 */
public class VMFirstBufferInPhrase extends AbstractProtocolMessageWithAudioBuffer {

    /**
     * Parsers match incoming messages by this code. The middle and last phrase buffers use 52 and
     * 53, and the verification result uses 54.
     */
    public static final byte TYPE = 51;

    // common header fields + clientId (8) + speakerIndex (4) + channelsCount (1)
    // + sampleRate (4) + bytesPerSample (1)
    public static final byte HEADER_LENGTH = 30;

    /**
     * Each field fills a fixed-width header slot: 8 + 4 + 1 + 4 + 1 = 18 bytes. HEADER_LENGTH of
     * 30 therefore leaves 12 bytes for the common fields. The byte fields are signed, so their
     * range is -128 to 127.
     */
    private long clientId;
    private int speakerIndex;
    private byte channelsCount;
    private int sampleRate;
    private byte bytesPerSample;

    /**
     * We need to set version when constructing. This constructor sets
     * application default version.
     */
    public VMFirstBufferInPhrase() {
        // The version is set once here. A builder can later replace it with withProtocolVersion.
        super(VerificationProtocolUtils.supportedVersion());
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
    protected int serializeHeaderInPlace(byte[] destinationBuffer, final int startPosition) {
        int currentPositionInBuffer = startPosition;
        // The helper returns how many bytes it wrote, so adding that count places the extra fields
        // right after the common ones.
        currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);

        // End positions are inclusive, so each range spans exactly its width. With the 12 common
        // bytes the constant allows, a header starting at offset 0 lays out as follows: clientId
        // 12..19, speakerIndex 20..23, channelsCount 24, sampleRate 25..28, bytesPerSample 29.
        BytesConverter.longToBytesBigEndianInPlace(clientId, destinationBuffer, currentPositionInBuffer,
                currentPositionInBuffer + 8 - 1);
        currentPositionInBuffer += 8;

        BytesConverter.intToBytesBigEndianInPlace(speakerIndex, destinationBuffer, currentPositionInBuffer,
                currentPositionInBuffer + 4 - 1);
        currentPositionInBuffer += 4;

        destinationBuffer[currentPositionInBuffer] = channelsCount;
        ++currentPositionInBuffer;

        BytesConverter.intToBytesBigEndianInPlace(sampleRate, destinationBuffer, currentPositionInBuffer,
                currentPositionInBuffer + 4 - 1);
        currentPositionInBuffer += 4;

        destinationBuffer[currentPositionInBuffer] = bytesPerSample;

        // The last byte is written without advancing the position, so 1 is added here. Starting at
        // 100 with a full 30-byte header, the last byte lands at 129 and the method returns 30.
        return currentPositionInBuffer + 1 - startPosition;
    }

    // getters & setters

    /**
     * The ID of the Client the request was received from.
     * 
     * @return client ID
     */
    public long getClientId() {
        return clientId;
    }

    public void setClientId(final long clientId) {
        this.clientId = clientId;
    }

    public int getSpeakerIndex() {
        return speakerIndex;
    }

    public void setSpeakerIndex(int speakerIndex) {
        this.speakerIndex = speakerIndex;
    }

    public byte getChannelsCount() {
        return channelsCount;
    }

    public void setChannelsCount(byte channelsCount) {
        this.channelsCount = channelsCount;
    }

    /**
     * Audio's sample rate
     * 
     * @return sample rate
     */
    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Bit depth / coding of single sample in bytes. Examples:
     * <ul>
     * <li>8-bit sample => 1</li>
     * <li>16-bit sample => 2</li>
     * </ul>
     * 
     * @return bytes per sample
     */
    public byte getBytesPerSample() {
        return bytesPerSample;
    }

    public void setBytesPerSample(byte bytesPerSample) {
        this.bytesPerSample = bytesPerSample;
    }

    // hashCode and equals

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + bytesPerSample;
        result = prime * result + channelsCount;
        // Folds the 64-bit client ID into an int by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = prime * result + (int) (clientId ^ (clientId >>> 32));
        result = prime * result + sampleRate;
        result = prime * result + speakerIndex;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // The exact class check means a subclass instance never equals a VMFirstBufferInPhrase,
        // even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        VMFirstBufferInPhrase other = (VMFirstBufferInPhrase) obj;
        if (bytesPerSample != other.bytesPerSample)
            return false;
        if (channelsCount != other.channelsCount)
            return false;
        if (clientId != other.clientId)
            return false;
        if (sampleRate != other.sampleRate)
            return false;
        if (speakerIndex != other.speakerIndex)
            return false;
        return true;
    }

    // toString

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append(" [");
        builder.append(super.toString());
        builder.append(", clientId=").append(clientId);
        builder.append(", speakerIndex=").append(speakerIndex);
        builder.append(", channelsCount=").append(channelsCount);
        builder.append(", sampleRate=").append(sampleRate);
        builder.append(", bytesPerSample=").append(bytesPerSample);
        builder.append("]");
        return builder.toString();
    }

}
