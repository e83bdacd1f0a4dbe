/*
 * Represents the stream initialization message, type 0x0b, which carries audio settings and six
 * string fields. The header holds the common protocol fields, then the channel count, sample rate,
 * bytes per sample and audio format code. The payload holds the noise estimation flag and the six
 * strings, each length-prefixed and in UTF-8. Builders fill the fields through plain setters, and
 * the getters marked as overrides expose the audio settings through ISMWithAudioSettings.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.recognizer.AudioProcessingSubject;
import pl.cymevex.core.recognizer.common.StringEncoding;

public class SMStreamInitialization extends AbstractProtocolMessage implements ISMWithAudioSettings {
	public static final byte HEADER_LENGTH = 14;
	public static final byte TYPE = 0x0b;

	/**
	 * channelsCount, sampleRate, bytesPerSample and audioFormat go into the header, while
	 * withNoiseEstimation and the strings below go into the payload. The fields are protected, so
	 * subclasses can read them directly.
	 */
	protected byte channelsCount;
	protected int sampleRate;
	protected byte bytesPerSample;
	protected boolean withNoiseEstimation;
	protected AudioProcessingSubject audioFormat;
	
	/**
	 * Each string is optional: null is written as a zero-length field.
	 */
	protected String speaker;
	protected String languageModel;
	protected String system;
	protected String department;
	protected String application;
	protected String recordSource;

	public SMStreamInitialization() { 
		super(StreamMessageProtocolUtils.supportedVersion());
	}
	
	@Override
	public byte getMessageType() {
		return SMStreamInitialization.TYPE;
	}
	
	/**
	 * Builds the payload as one flag byte followed by six length-prefixed strings in a fixed
	 * order: speaker, languageModel, system, department, application, recordSource. A reader must
	 * follow the same order.
	 */
	@Override
	protected byte[] preparePayload() {
		byte withNoiseEstimationAsByte =  (byte) (this.withNoiseEstimation ? 0x01 : 0x00);
		byte[] speakerAsBytes = this.speaker == null ? new byte[0] :
			this.speaker.getBytes(StringEncoding.UTF_8);
		byte[] languageModelAsBytes = this.languageModel == null ? new byte[0] :
            this.languageModel.getBytes(StringEncoding.UTF_8);
		byte[] systemAsBytes = this.system == null ? new byte[0] :
            this.system.getBytes(StringEncoding.UTF_8);
		byte[] departmentAsBytes = this.department == null ? new byte[0] :
            this.department.getBytes(StringEncoding.UTF_8);
		byte[] applicationAsBytes = this.application == null ? new byte[0] :
            this.application.getBytes(StringEncoding.UTF_8);
		byte[] recordSourceAsBytes = this.recordSource == null ? new byte[0] :
            this.recordSource.getBytes(StringEncoding.UTF_8);
		// each string is prefixed with a 4-byte length
		int totalLength = 1 + //withNoiseEstimation
		                  4 + speakerAsBytes.length +
		                  4 + languageModelAsBytes.length +
		                  4 + systemAsBytes.length +
		                  4 + departmentAsBytes.length +
		                  4 + applicationAsBytes.length +
		                  4 + recordSourceAsBytes.length;

		// With the sample builder values the strings take 5, 3, 8, 6, 8 and 3 bytes, so the array
		// is 1 + 6 × 4 + 33 = 58 bytes.
		byte[] result = new byte[totalLength];
		int currentPos = 0;
		result[currentPos] = withNoiseEstimationAsByte;
		currentPos += 1;
		// Each call's return value is added to currentPos, so it must equal 4 plus the string's
		// byte count for the fields to line up with the array sized above.
		currentPos += serializeByteArrayWithLength(result, currentPos, speakerAsBytes); 	
		currentPos += serializeByteArrayWithLength(result, currentPos, languageModelAsBytes); 
		currentPos += serializeByteArrayWithLength(result, currentPos, systemAsBytes); 
		currentPos += serializeByteArrayWithLength(result, currentPos, departmentAsBytes); 
		currentPos += serializeByteArrayWithLength(result, currentPos, applicationAsBytes); 
		currentPos += serializeByteArrayWithLength(result, currentPos, recordSourceAsBytes);
		return result;
	}
	
	@Override
	public byte getHeaderLength() {
		return SMStreamInitialization.HEADER_LENGTH;
	}
	
	/**
	 * Writes the common fields, then channelsCount (1 byte), sampleRate (4 bytes), bytesPerSample
	 * (1 byte) and the audio format code (1 byte), and returns the bytes written. audioFormat must
	 * be set, because its code is read without a null check.
	 */
	@Override
	protected int serializeHeaderInPlace(byte[] destinationBuffer, int startPosition) {
		int currentPositionInBuffer = startPosition;
		// standard protocol values
		currentPositionInBuffer += serializeCommonHeaderFieldsInPlace(destinationBuffer, startPosition);
		// channelsCount
		destinationBuffer[currentPositionInBuffer] = this.channelsCount;
		currentPositionInBuffer += 1;
		// sampleRate
		BytesConverter.intToBytesBigEndianInPlace(this.sampleRate, destinationBuffer,
		                                          currentPositionInBuffer,
		                                          currentPositionInBuffer + 3);
		// Advances by four because the converter call above filled pos through pos + 3 inclusive,
		// most significant byte first; 44100 is written as 00 00 AC 44.
		currentPositionInBuffer += 4;
		// bytesPerSample
		destinationBuffer[currentPositionInBuffer] = this.bytesPerSample;
		currentPositionInBuffer += 1;
		// audioFormat
		destinationBuffer[currentPositionInBuffer] = this.audioFormat.getCode();
		currentPositionInBuffer += 1;
		return currentPositionInBuffer - startPosition;
	}
	
	/**
	 * This getter and the next two are marked as overrides, matching the audio settings read
	 * through ISMWithAudioSettings.
	 */
	@Override
	public byte getChannelsCount() {
		return channelsCount;
	}

	/**
	 * Stored in a single header byte, so the value is a Java byte, -128 to 127.
	 */
	public void setChannelsCount(byte channelsCount) {
		this.channelsCount = channelsCount;
	}

	@Override
	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * Any int is accepted; it is written as four big-endian header bytes.
	 */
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

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}
	
	public String getRecordSource() {
		return recordSource;
	}

	public void setRecordSource(String recordSource) {
		this.recordSource = recordSource;
	}

	/**
	 * Covers every field that equals compares, so equal messages hash alike. 1231 and 1237 are the
	 * values Boolean.hashCode uses for true and false, and a null string or format adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + this.bytesPerSample;
		result = prime * result + this.channelsCount;
		result = prime * result + ((this.department == null) ? 0 : this.department.hashCode());
		result = prime * result + ((this.languageModel == null) ? 0 : this.languageModel.hashCode());
		result = prime * result + this.sampleRate;
		result = prime * result + ((this.system == null) ? 0 : this.system.hashCode());
		result = prime * result + ((this.speaker == null) ? 0 : this.speaker.hashCode());
		result = prime * result + ((this.application == null) ? 0 : this.application.hashCode());
		result = prime * result + ((this.recordSource == null) ? 0 : this.recordSource.hashCode());
		result = prime * result + ((this.audioFormat == null) ? 0 : this.audioFormat.hashCode());
		result = prime * result + (this.withNoiseEstimation ? 1231 : 1237);
		return result;
	}

	/**
	 * Compares the superclass fields first, then each field of this class: strings null-safely and
	 * audioFormat by identity.
	 */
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
		SMStreamInitialization other = (SMStreamInitialization) obj;
		if (this.bytesPerSample != other.bytesPerSample) {
			return false;
		}
		if (this.channelsCount != other.channelsCount) {
			return false;
		}
		if (this.department == null) {
			if (other.department != null) {
				return false;
			}
		}
		else if (!this.department.equals(other.department)) {
			return false;
		}
		if (this.languageModel == null) {
			if (other.languageModel != null) {
				return false;
			}
		}
		else if (!this.languageModel.equals(other.languageModel)) {
			return false;
		}
		if (this.sampleRate != other.sampleRate) {
			return false;
		}
		if (this.system == null) {
			if (other.system != null) {
				return false;
			}
		}
		else if (!this.system.equals(other.system)) {
			return false;
		}
		if (this.speaker == null) {
			if (other.speaker != null) {
				return false;
			}
		}
		else if (!this.speaker.equals(other.speaker)) {
			return false;
		}
		if (this.application == null) {
			if (other.application != null) {
				return false;
			}
		}
		else if (!this.application.equals(other.application)) {
			return false;
		}
		if (this.recordSource == null) {
			if (other.recordSource != null) {
				return false;
			}
		}
		else if (!this.recordSource.equals(other.recordSource)) {
			return false;
		}
		if (this.audioFormat != other.audioFormat) {
			return false;
		}
		if (this.withNoiseEstimation != other.withNoiseEstimation) {
			return false;
		}
		return true;
	}
	
	/**
	 * Lists the header and string fields; audioFormat and withNoiseEstimation are not included.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName()+" ["+ 
		       super.toString()+
		       ", channelsCount="+this.channelsCount+
		       ", sampleRate="+this.sampleRate+
		       ", bytesPerSample="+this.bytesPerSample+
		       ", speaker="+this.speaker+
		       ", languageModel="+this.languageModel+
		       ", system="+this.system+
		       ", department="+this.department+
		       ", application="+this.application+
		       ", recordSource="+this.recordSource+
		       "]";
	}
}
