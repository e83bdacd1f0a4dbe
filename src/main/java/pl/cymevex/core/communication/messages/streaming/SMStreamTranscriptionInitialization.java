/*
 * Extends the stream-initialization message with two more fields, free-form external metadata and
 * an optional transcription task id, and gives it its own message type. preparePayload writes the
 * noise flag and then eight length-prefixed UTF-8 fields: first the six base fields in their usual
 * order, then the two new ones at the end. SMStreamTranscriptionInitializationParser reads the
 * fields back in that same order. equals and hashCode extend the inherited versions with the two
 * new fields.
 */
package pl.cymevex.core.communication.messages.streaming;

import com.google.common.base.Objects;

import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMStreamTranscriptionInitialization extends SMStreamInitialization {
	
	public static final byte TYPE = 0x12;
	public static final byte HEADER_LENGTH = SMStreamInitialization.HEADER_LENGTH;
	
	protected String externalMetadata;
	/**
	 * Sent as decimal text rather than fixed-width binary, so the field's size depends on the
	 * number of digits; null is sent as a zero-length field.
	 */
	protected Long transcriptionTaskId;
	
	@Override
	public byte getMessageType() {
		return TYPE;
	}
	
	@Override
	protected byte[] preparePayload() {
		byte withNoiseEstimationAsByte = (byte) (withNoiseEstimation ? 1 : 0);
		// Null fields become empty arrays, so each still gets its 4-byte length prefix and the
		// reader stays aligned.
		byte[] speakerAsBytes;
		if (speaker == null) {
			speakerAsBytes = new byte[0];
		} else {
			speakerAsBytes = speaker.getBytes(StringEncoding.UTF_8);
		}
		byte[] languageModelAsBytes;
		if (languageModel == null) {
			languageModelAsBytes = new byte[0];
		} else {
			languageModelAsBytes = languageModel.getBytes(StringEncoding.UTF_8);
		}
		byte[] systemAsBytes;
		if (system == null) {
			systemAsBytes = new byte[0];
		} else {
			systemAsBytes = system.getBytes(StringEncoding.UTF_8);
		}
		byte[] departmentAsBytes;
		if (department == null) {
			departmentAsBytes = new byte[0];
		} else {
			departmentAsBytes = department.getBytes(StringEncoding.UTF_8);
		}
		byte[] applicationAsBytes;
		if (application == null) {
			applicationAsBytes = new byte[0];
		} else {
			applicationAsBytes = application.getBytes(StringEncoding.UTF_8);
		}
		byte[] recordSourceAsBytes;
		if (recordSource == null) {
			recordSourceAsBytes = new byte[0];
		} else {
			recordSourceAsBytes = recordSource.getBytes(StringEncoding.UTF_8);
		}
		byte[] externalMetadataAsBytes;
		if (externalMetadata == null) {
			externalMetadataAsBytes = new byte[0];
		} else {
			externalMetadataAsBytes = externalMetadata.getBytes(StringEncoding.UTF_8);
		}
		byte[] transcriptionTaskIdAsBytes;
		if (transcriptionTaskId == null) {
			transcriptionTaskIdAsBytes = new byte[0];
		} else {
			transcriptionTaskIdAsBytes = transcriptionTaskId.toString().getBytes(StringEncoding.UTF_8);
		}
		
		// One flag byte, then 4 prefix bytes plus the content for each field. With the sample
		// values from completeSMStreamTranscriptionInitialization (11+6+4+4+8+6+15+0 content
		// bytes) this comes to 1 + 32 + 54 = 87.
		int totalLength = 1 + 4 + speakerAsBytes.length
			+ 4 + languageModelAsBytes.length
			+ 4 + systemAsBytes.length
			+ 4 + departmentAsBytes.length
			+ 4 + applicationAsBytes.length
			+ 4 + recordSourceAsBytes.length
			+ 4 + externalMetadataAsBytes.length
			+ 4 + transcriptionTaskIdAsBytes.length;
		byte[] result = new byte[totalLength];
		
		int pos = 0;
		
		result[pos] = withNoiseEstimationAsByte;
		pos++;
		
		// Each call returns the number of bytes it wrote, and the running pos needs that to place
		// the next field; this order must match the parser's.
		pos += serializeByteArrayWithLength(result, pos, speakerAsBytes);
		pos += serializeByteArrayWithLength(result, pos, languageModelAsBytes);
		pos += serializeByteArrayWithLength(result, pos, systemAsBytes);
		pos += serializeByteArrayWithLength(result, pos, departmentAsBytes);
		pos += serializeByteArrayWithLength(result, pos, applicationAsBytes);
		pos += serializeByteArrayWithLength(result, pos, recordSourceAsBytes);
		pos += serializeByteArrayWithLength(result, pos, externalMetadataAsBytes);
		pos += serializeByteArrayWithLength(result, pos, transcriptionTaskIdAsBytes);
		
		return result;
	}
	
	public String getExternalMetadata() {
		return externalMetadata;
	}
	
	public void setExternalMetadata(String externalMetadata) {
		this.externalMetadata = externalMetadata;
	}
	
	public Long getTranscriptionTaskId() {
		return transcriptionTaskId;
	}
	
	public void setTranscriptionTaskId(Long transcriptionTaskId) {
		this.transcriptionTaskId = transcriptionTaskId;
	}
	
	/**
	 * Mixes the two new fields into the inherited hash with the multiply-by-31 step, counting null
	 * as 0, so it follows the same fields that equals adds.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = result * 31 + (externalMetadata == null ? 0 : externalMetadata.hashCode());
		result = result * 31 + (transcriptionTaskId != null ? transcriptionTaskId.hashCode() : 0);
		return result;
	}
	
	/**
	 * Compares the two added fields only after the inherited comparison succeeds, using
	 * null-tolerant equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		SMStreamTranscriptionInitialization streamMessage = (SMStreamTranscriptionInitialization) obj;
		return Objects.equal(externalMetadata, streamMessage.getExternalMetadata())
			&& Objects.equal(transcriptionTaskId, streamMessage.getTranscriptionTaskId());
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + super.toString()
			+ ", channelsCount=" + channelsCount
			+ ", sampleRate=" + sampleRate
			+ ", bytesPerSample=" + bytesPerSample
			+ ", speaker=" + speaker
			+ ", languageModel=" + languageModel
			+ ", system=" + system
			+ ", department=" + department
			+ ", application=" + application
			+ ", recordSource=" + recordSource
			+ ", externalMetadata= " + externalMetadata
			+ ", transcriptionTaskId= " + transcriptionTaskId
			+ "]";
	}
}
