/*
 * Generic base of the fluent builder. It wraps one SMStreamTranscriptionInitialization supplied by
 * the subclass constructor and forwards each with call to the matching setter. GeneratorT is the
 * concrete builder type, so the unchecked casts of this let chained calls keep returning the
 * subclass. Those casts hold only when the subclass names itself as GeneratorT.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

class SMStreamTranscriptionInitializationBuilderBase<GeneratorT extends SMStreamTranscriptionInitializationBuilderBase<GeneratorT>>
	implements IStreamMessageBuilder<GeneratorT> {
	
	/**
	 * The single message every with call mutates; it is set once in the constructor and handed out
	 * as is by getInstance.
	 */
	private SMStreamTranscriptionInitialization instance;
	
	protected SMStreamTranscriptionInitializationBuilderBase(SMStreamTranscriptionInitialization aInstance) {
		this.instance = aInstance;
	}
	
	protected SMStreamTranscriptionInitialization getInstance() {
		return this.instance;
	}
	
	/**
	 * Each setter returns this cast to GeneratorT, so calls can be chained in any order, and a
	 * later call for the same field overwrites an earlier one.
	 */
	public GeneratorT withChannelsCount(byte aValue) {
		instance.setChannelsCount(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withSampleRate(int aValue) {
		instance.setSampleRate(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withBytesPerSample(byte aValue) {
		instance.setBytesPerSample(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withAudioFormat(AudioProcessingSubject aValue) {
		instance.setAudioFormat(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withWithNoiseEstimation(boolean aValue) {
		instance.setWithNoiseEstimation(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withSpeaker(String aValue) {
		instance.setSpeaker(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withLanguageModel(String aValue) {
		instance.setLanguageModel(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withSystem(String aValue) {
		instance.setSystem(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withDepartment(String aValue) {
		instance.setDepartment(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withApplication(String aValue) {
		instance.setApplication(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withRecordSource(String aValue) {
		instance.setRecordSource(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withExternalMetadata(String aValue) {
		instance.setExternalMetadata(aValue);
		return (GeneratorT) this;
	}
	
	public GeneratorT withTranscriptionTaskId(Long aValue) {
		instance.setTranscriptionTaskId(aValue);
		return (GeneratorT) this;
	}
	
	/**
	 * These two are the IStreamMessageBuilder methods; they set inherited header values on the
	 * same instance.
	 */
	@Override
	public GeneratorT withProtocolVersion(byte aValue) {
		instance.setProtocolVersion(aValue);
		return (GeneratorT) this;
	}
	
	@Override
	public GeneratorT withPayloadLength(int aValue) {
		instance.setPayloadLength(aValue);
		return (GeneratorT) this;
	}
}
