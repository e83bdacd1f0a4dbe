/*
 * Adds an audio payload and a one-byte data type to indexed messages: the type code is written
 * after the index, and the audio buffer itself is the payload.
 */
package pl.cymevex.core.communication.messages;

import java.util.Arrays;

import pl.cymevex.core.recognizer.AudioProcessingSubject;

/**
 * Protocol message indexed and carrying something audio related in buffer
 */
public abstract class AbstractProtocolMessageWithAudioBuffer extends AbstractProtocolMessageWithIndex {
	
	/**
	 * 12 bytes: the 7 base header bytes, the 4-byte index and the data type byte at offset 11.
	 */
	public static final byte HEADER_LENGTH = AbstractProtocolMessageWithIndex.HEADER_LENGTH + 1;


	protected byte[] audioBuffer;


	protected AudioProcessingSubject dataType;
	
	public byte[] getAudioBuffer() {
		return audioBuffer;
	}
	
	public void setAudioBuffer(byte[] audioBuffer) {
		this.audioBuffer = audioBuffer;
	}
	
	public AudioProcessingSubject getDataType() {
		return dataType;
	}
	
	public void setDataType(AudioProcessingSubject dataType) {
		this.dataType = dataType;
	}

	
	public AbstractProtocolMessageWithAudioBuffer(byte supportedProtocolVersion) {
		super(supportedProtocolVersion);
	}
	
	@Override
	protected int serializeCommonHeaderFieldsInPlace(byte[] destinationBuffer, int startPosition) {
		
		int currentPositionInBuffer = super.serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);
		// dataType must be set before serializing, since its code is read here; with start 0 the
		// inherited fields fill bytes 0..10, so the code lands at 11 and 12 is returned.
		destinationBuffer[currentPositionInBuffer] = this.dataType.getCode();
		
		return currentPositionInBuffer + 1;
	}
	
	@Override
	protected byte[] preparePayload() {
		// A null buffer serializes as an empty payload, so computePayloadLength yields 0 instead
		// of failing.
		return this.audioBuffer != null ? this.audioBuffer : new byte[0];
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Arrays.hashCode(audioBuffer);
		result = prime * result + ((dataType == null) ? 0 : dataType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbstractProtocolMessageWithAudioBuffer other = (AbstractProtocolMessageWithAudioBuffer) obj;
		// Buffers are compared by content, not by reference.
		if (!Arrays.equals(audioBuffer, other.audioBuffer))
			return false;
		if (dataType != other.dataType)
			return false;
		return true;
	}

	@Override
	public String toString() {
		String s = audioBuffer == null ? "audioBuffer=null" : String.format("audioBuffer=byte[%d]", audioBuffer.length);
		return String.format("%s, dataType=%s, %s, ", super.toString(), dataType, s);
	}
}
