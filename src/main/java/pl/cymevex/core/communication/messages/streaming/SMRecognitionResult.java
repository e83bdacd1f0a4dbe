/*
 * Represents the recognition-result stream message, type 0x10. Its header carries only the common
 * protocol fields, and its payload is the result text encoded as UTF-8. The builder fills it, and
 * SMRecognitionResultParser rebuilds it from a received GenericMessage.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMRecognitionResult extends AbstractProtocolMessage {
	public static final byte TYPE = 0x10;

	private String json;

	public SMRecognitionResult() {
		super(StreamMessageProtocolUtils.supportedVersion());
	}

	@Override
	public byte getMessageType() {
		return TYPE;
	}

	/**
	 * The text is trimmed before encoding, so a message parsed back from this payload holds the
	 * trimmed string. A null text gives an empty payload.
	 */
	@Override
	protected byte[] preparePayload() {
		return json == null ? new byte[0] : json.trim().getBytes(StringEncoding.UTF_8);
	}
	
	/**
	 * HEADER_LENGTH is not declared in this class, so the inherited value is used.
	 */
	@Override
	public byte getHeaderLength() {
		return HEADER_LENGTH;
	}
	
	@Override
	protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
		int currentPositionInBuffer = startPosition;
		// standard protocol values
		currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);
		return currentPositionInBuffer - startPosition;
	}
	
	public String getJson() {
		return json;
	}
	public void setJson(String msg) {
		this.json = msg;
	}
	
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = super.hashCode();
		result = result * prime + ((this.json == null) ? 0 : this.json.hashCode());
		return result;
	}
	
	/**
	 * Two messages are equal when the superclass fields match and both texts are null or equal;
	 * hashCode uses the same fields, with a null text adding 0.
	 */
	@Override
	public boolean equals(Object obj){
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SMRecognitionResult other = (SMRecognitionResult) obj;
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
		return getClass().getSimpleName()+" ["+ 
		       super.toString()+
		       ", json="+this.json+
		       "]";
	}
}
