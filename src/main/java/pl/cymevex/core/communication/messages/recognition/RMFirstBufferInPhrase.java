/*
 * Protocol message sent with the first audio buffer of a phrase, carrying the full stream
 * description: recognition phase, acoustic and language model indexes, client id, channel count,
 * sample rate and bytes per sample. serializeHeaderInPlace writes these after the common header
 * fields in a fixed big-endian order, and RMFirstBufferInPhraseParser reads them back in the same
 * order, so the two must change together. The phase byte is written only when protocolVersion is
 * above 0.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBuffer;

public class RMFirstBufferInPhrase extends AbstractProtocolMessageWithAudioBuffer {

    /**
     * Version history
     * v0 (initial)
     * v1
     *  - added: recognitionPhase field
     */

    public static final byte HEADER_LENGTH = 35;
    /**
     * Type byte 1 identifies this message; RMFirstBufferInPhraseParser.canParse matches on it,
     * while middle and last buffers use 2 and 3.
     */
    public static final byte TYPE = 1;

    public RMFirstBufferInPhrase() {
        super(RecognitionProtocolUtils.supportedVersion());
    }

    @Override
    public byte getMessageType() {
        return TYPE;
    }

    @Override
    public byte getHeaderLength() {
        return HEADER_LENGTH;
    }

    /**
     * Writes the header starting at currentPositionInBuffer and returns how many bytes it wrote,
     * so the caller can advance its own offset. After the common fields come 1 phase byte (version
     * above 0), 4+4+8 bytes of model indexes and client id, 1 channel byte, 4 sample rate bytes
     * and 1 bytes-per-sample byte: 23 bytes with the phase byte, 22 without.
     */
    @Override
    protected int serializeHeaderInPlace(byte[] destinationBuffer, int currentPositionInBuffer) {

        int startPosition = currentPositionInBuffer;
        currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, currentPositionInBuffer);
        // Version 0 headers have no phase byte, so every later field sits one byte earlier.
        if (this.protocolVersion > 0) {
            // recognitionPhase must be set before a version 1 or later header is serialized, since
            // getCode is called on it.
            destinationBuffer[currentPositionInBuffer] = this.recognitionPhase.getCode();
            ++currentPositionInBuffer;
        }

        // The end index passed is the last byte written, position + 3, so each int takes 4 bytes
        // and the position then moves by 4.
        BytesConverter.intToBytesBigEndianInPlace(this.acousticModelIndex, destinationBuffer, currentPositionInBuffer,
                currentPositionInBuffer + 3);
        currentPositionInBuffer += 4;
        BytesConverter.intToBytesBigEndianInPlace(this.languageModelIndex, destinationBuffer, currentPositionInBuffer,
                currentPositionInBuffer + 3);
        currentPositionInBuffer += 4;
        BytesConverter.longToBytesBigEndianInPlace(this.clientId, destinationBuffer, currentPositionInBuffer,
                currentPositionInBuffer + 7);
        currentPositionInBuffer += 8;

        destinationBuffer[currentPositionInBuffer] = this.channelsCount;
        ++currentPositionInBuffer;
        BytesConverter.intToBytesBigEndianInPlace(this.sampleRate, destinationBuffer, currentPositionInBuffer,
                currentPositionInBuffer + 3);
        currentPositionInBuffer += 4;

        destinationBuffer[currentPositionInBuffer] = this.bytesPerSample;

        // The final byte is written without advancing the position, hence the + 1 when computing
        // the count.
        return currentPositionInBuffer + 1 - startPosition;
    }

    public RecognitionPhase getRecognitionPhase() {
        return recognitionPhase;

    }

    public void setRecognitionPhase(RecognitionPhase recognitionPhase) {
        this.recognitionPhase = recognitionPhase;
    }

    public int getAcousticModelIndex() {
        return this.acousticModelIndex;
    }

    public void setAcousticModelIndex(int acousticModelIndex) {
        this.acousticModelIndex = acousticModelIndex;
    }

    public int getLanguageModelIndex() {
        return this.languageModelIndex;
    }

    public void setLanguageModelIndex(int languageModelIndex) {
        this.languageModelIndex = languageModelIndex;
    }

    public long getClientId() {
        return this.clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public byte getChannelsCount() {
        return this.channelsCount;
    }

    public void setChannelsCount(byte channelsCount) {
        this.channelsCount = channelsCount;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public byte getBytesPerSample() {
        return this.bytesPerSample;
    }

    public void setBytesPerSample(byte bytesPerSample) {
        this.bytesPerSample = bytesPerSample;
    }

    /**
     * Mixes the superclass hash with every field that equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + acousticModelIndex;
        result = prime * result + bytesPerSample;
        result = prime * result + channelsCount;
        result = prime * result + (int) (clientId ^ (clientId >>> 32));
        result = prime * result + languageModelIndex;
        result = prime * result + (recognitionPhase == null ? 0 : recognitionPhase.hashCode());
        result = prime * result + sampleRate;
        return result;
    }

    /**
     * Defers to super.equals first, then compares fields one by one, the first difference deciding
     * false; recognitionPhase is an enum, so != is enough.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj)
         {
            result = true;
        } else if (!super.equals(obj)) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            RMFirstBufferInPhrase other = (RMFirstBufferInPhrase) obj;
            if (acousticModelIndex != other.acousticModelIndex) {
                result = false;
            } else if (bytesPerSample != other.bytesPerSample) {
                result = false;
            } else if (channelsCount != other.channelsCount) {
                result = false;
            } else if (clientId != other.clientId) {
                result = false;
            } else if (languageModelIndex != other.languageModelIndex) {
                result = false;
            } else if (recognitionPhase != other.recognitionPhase) {
                result = false;
            } else if (sampleRate != other.sampleRate) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + ", recognitionPhase=" + recognitionPhase
                + ", acousticModelIndex=" + acousticModelIndex + ", languageModelIndex=" + languageModelIndex
                + ", clientId=" + clientId + ", channelsCount=" + channelsCount + ", sampleRate=" + sampleRate
                + ", bytesPerSample=" + bytesPerSample + "]";
    }

    // common fields for first buffer in phrase (full set)
    private RecognitionPhase recognitionPhase;
    private int acousticModelIndex;
    private int languageModelIndex;
    /**
     * Serialized as 8 big-endian bytes.
     */
    private long clientId;
    /**
     * Stored and sent as one signed byte, like bytesPerSample.
     */
    private byte channelsCount;
    private int sampleRate;
    private byte bytesPerSample;

}
