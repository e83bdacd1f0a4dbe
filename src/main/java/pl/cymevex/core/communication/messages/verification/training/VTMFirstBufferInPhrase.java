/*
 * Defines the first message of a verification-training phrase: besides the audio buffer it carries
 * a client id, a token, a speaker index and the audio format. serializeHeaderInPlace writes these
 * after the common header fields in a fixed big-endian layout. VTMFirstBufferInPhraseParser reads
 * them back at the same offsets, so the two must change together.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithAudioBuffer;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class VTMFirstBufferInPhrase extends AbstractProtocolMessageWithAudioBuffer {
	public static final byte TYPE = 0x3D;
	/**
	 * The type-specific fields written below take 62 bytes of this length (8 + 4 + 44 + 1 + 4 +
	 * 1).
	 */
	public static final byte HEADER_LENGTH = 74;

	private long clientId;
	private String token;
	private int speakerIndex;
	private byte channelsCount;
	private int sampleRate;
	private byte bytesPerSample;
	// audio buffer is in base class
	
	public VTMFirstBufferInPhrase() {
		super(VerificationTrainingProtocolUtils.supportedVersion());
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
	protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
		int currentPositionInBuffer = startPosition;
		// The common-fields writer's return value is added as a byte count, moving the cursor past
		// those fields.
		currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);
		// The end index is start + 7 for an eight-byte long, so the converter's end index is
		// inclusive.
		BytesConverter.longToBytesBigEndianInPlace(clientId, destinationBuffer, currentPositionInBuffer, currentPositionInBuffer + 7);
		currentPositionInBuffer += 8;
		BytesConverter.intToBytesBigEndianInPlace(speakerIndex, destinationBuffer, currentPositionInBuffer, currentPositionInBuffer + 3);
		currentPositionInBuffer += 4;
		byte[] tokenBytes = token.getBytes(StringEncoding.UTF_8);
		// Copies only as many bytes as the UTF-8 token has; bytes of the 44-byte slot that it does
		// not reach keep what destinationBuffer already held.
		System.arraycopy(tokenBytes , 0, destinationBuffer, currentPositionInBuffer, tokenBytes.length);
		// The cursor advances a fixed 44 bytes whatever the token's length, which keeps the later
		// offsets constant for the parser.
		currentPositionInBuffer += 44;
		destinationBuffer[currentPositionInBuffer] = channelsCount;
		currentPositionInBuffer += 1;
		BytesConverter.intToBytesBigEndianInPlace(sampleRate, destinationBuffer, currentPositionInBuffer, currentPositionInBuffer + 3);
		currentPositionInBuffer += 4;
		destinationBuffer[currentPositionInBuffer] = bytesPerSample;
		
		// The + 1 counts the final bytesPerSample byte, so the result is every byte written from
		// startPosition: the common fields' count plus 62.
		return currentPositionInBuffer + 1 - startPosition;
	}
	public long getClientId() {
		return clientId;
	}
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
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
	public int getSampleRate() {
		return sampleRate;
	}
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
	public byte getBytesPerSample() {
		return bytesPerSample;
	}
	public void setBytesPerSample(byte bytesPerSample) {
		this.bytesPerSample = bytesPerSample;
	}
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " [" + super.toString() + ", clientId=" + clientId + ", token=" + token
				+ ", speakerIndex=" + speakerIndex + ", channelsCount=" + channelsCount + ", sampleRate=" + sampleRate
				+ ", bytesPerSample=" + bytesPerSample + "]";
	}
}
