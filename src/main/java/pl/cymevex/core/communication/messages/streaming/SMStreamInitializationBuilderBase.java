package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

/**
 * Holds one SMStreamInitialization and sets its fields through chained calls, each returning the
 * concrete subclass through the self-referential type parameter. The unchecked cast holds as long
 * as every subclass passes itself as GeneratorT. Values are stored exactly as given, with no range
 * or null checks.
 */
class SMStreamInitializationBuilderBase<GeneratorT extends SMStreamInitializationBuilderBase<GeneratorT>> 
      implements IStreamMessageBuilder<GeneratorT> {
	private SMStreamInitialization instance;
	
	protected SMStreamInitializationBuilderBase(SMStreamInitialization aInstance) {
		this.instance = aInstance;
	}
	
	protected SMStreamInitialization getInstance() {
		return this.instance;
	}

	/**
	 * The channel count and bytes per sample are single header bytes, so they range from -128 to
	 * 127 as Java bytes.
	 */
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withChannelsCount(byte aValue) {
		this.instance.setChannelsCount(aValue);
		return (GeneratorT) this;
	}

	@SuppressWarnings({ "unchecked" })
	public GeneratorT withSampleRate(int aValue) {
		this.instance.setSampleRate(aValue);
		return (GeneratorT) this;
	}

	@SuppressWarnings({ "unchecked" })
	public GeneratorT withBytesPerSample(byte aValue) {
		this.instance.setBytesPerSample(aValue);
		return (GeneratorT) this;
	}

	/**
	 * Becomes the first payload byte: 0x01 for true and 0x00 for false.
	 */
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withWithNoiseEstimation(boolean aValue) {
		this.instance.setWithNoiseEstimation(aValue);
		return (GeneratorT) this;
	}

	/**
	 * Needed before serializing, since the header writes this format's code without a null check.
	 */
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withAudioFormat(AudioProcessingSubject aValue) {
		this.instance.setAudioFormat(aValue);
		return (GeneratorT) this;
	}
	
	/**
	 * A null string is allowed and is serialized as a zero-length field; the other string setters
	 * below behave the same way.
	 */
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withSpeaker(String aValue) {
		this.instance.setSpeaker(aValue);
		return (GeneratorT) this;
	}
	
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withLanguageModel(String aValue) {
		this.instance.setLanguageModel(aValue);
		return (GeneratorT) this;
	}
	
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withSystem(String aValue) {
		this.instance.setSystem(aValue);
		return (GeneratorT) this;
	}
	
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withDepartment(String aValue) {
		this.instance.setDepartment(aValue);
		return (GeneratorT) this;
	}
	
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withApplication(String aValue) {
		this.instance.setApplication(aValue);
		return (GeneratorT) this;
	}
	
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withRecordSource(String aValue) {
		this.instance.setRecordSource(aValue);
		return (GeneratorT) this;
	}
	
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withProtocolVersion(byte aValue) {
		this.instance.setProtocolVersion(aValue);
		return (GeneratorT) this;
	}
	
	/**
	 * Sets the stored payload length directly; nothing in this builder derives it from the
	 * strings.
	 */
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withPayloadLength(int aValue) {
		this.instance.setPayloadLength(aValue);
		return (GeneratorT) this;
	}
}
