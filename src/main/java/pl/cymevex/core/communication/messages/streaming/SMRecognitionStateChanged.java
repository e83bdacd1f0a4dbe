/*
 * Represents the stream message of type 0x13, which reports a recognition state change together
 * with optional JSON text. The header is the common protocol fields followed by one byte holding
 * the state code. The payload is the text in UTF-8, not trimmed, and a null text gives an empty
 * payload. SMRecognitionStateChangedParser reads the same layout back.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.recognizer.common.RecognitionState;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMRecognitionStateChanged extends AbstractProtocolMessage
{
	public static final byte HEADER_LENGTH = 8;
	public static final byte TYPE = 0x13;
	
	private RecognitionState state;
	private String json;
	
	public SMRecognitionStateChanged(){
		super(StreamMessageProtocolUtils.supportedVersion());
	}
	
	@Override
	public byte getMessageType() {
		return TYPE;
	}
	
	@Override
	protected byte[] preparePayload() {
		return this.json == null ? new byte[0] : this.json.getBytes(StringEncoding.UTF_8);
	}
	
	@Override
	public byte getHeaderLength() {
		return HEADER_LENGTH;
	}
	
	/**
	 * state must be set before serializing, because its code is read without a null check. The
	 * return value is the number of header bytes written: the common fields plus one.
	 */
	@Override
	protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
		int currentPositionInBuffer = startPosition;
		// standard protocol values
		currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);
		// state
		destinationBuffer[currentPositionInBuffer] = this.state.getCode();
		currentPositionInBuffer += 1;
		return currentPositionInBuffer - startPosition;
	}
	
	public RecognitionState getState() {
		return state;
	}

	public void setState(RecognitionState state) {
		this.state = state;
	}

	public String getJson() {
		return json;
	}
	public void setJson(String msg) {
		this.json = msg;
	}
	
	/**
	 * state is hashed without a null check, so hashing also needs it set. A null json adds 0, and
	 * states are compared by identity in equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + this.state.hashCode();
		result = prime * result + ((this.json == null) ? 0 : this.json.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SMRecognitionStateChanged other = (SMRecognitionStateChanged) obj;
		if (this.state != other.state) {
			return false;
		}
		if (this.json == null) {
			if (other.json != null) {
				return false;
			}
		}
		else if (!this.json.equals(other.json)) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " ["+
		       super.toString()+
		       ", state=" + this.state +
		       ", json=" + this.json +
		       "]";
	}
}
