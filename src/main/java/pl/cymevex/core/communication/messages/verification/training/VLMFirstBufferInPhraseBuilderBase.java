/*
 * Chainable setters for a VTMFirstBufferInPhrase. They cover its client, token, speaker and
 * audio-format fields, plus the audio-buffer, data-type, index, version and payload-length fields
 * required by the audio-buffer builder interface. Every with call mutates the one wrapped message
 * and returns the builder typed as the concrete subclass, so the calls can run in any order and
 * build can follow any of them.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.IProtocolMessageWithAudioBufferBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

class VLMFirstBufferInPhraseBuilderBase<GeneratorT extends VLMFirstBufferInPhraseBuilderBase<GeneratorT>> implements IProtocolMessageWithAudioBufferBuilder<GeneratorT> {
	/**
	 * The single message that every setter below writes into.
	 */
	private final VTMFirstBufferInPhrase instance;

	protected VLMFirstBufferInPhraseBuilderBase(VTMFirstBufferInPhrase aInstance) {
		instance = aInstance;
	}

	protected VTMFirstBufferInPhrase getInstance() {
		return instance;
	}

	public GeneratorT withClientId(long aValue){
		instance.setClientId(aValue);
		return (GeneratorT) this;
	}
	/**
	 * The message dereferences the token when serializing, so a token must be set first. Its UTF-8
	 * form goes into a fixed 44-byte header slot.
	 */
	public GeneratorT withToken(String aValue){
		instance.setToken(aValue);
		return (GeneratorT) this;
	}
	public GeneratorT withSpeakerIndex(int aValue){
		instance.setSpeakerIndex(aValue);
		return (GeneratorT) this;
	}
	public GeneratorT withChannelsCount(byte aValue){
		instance.setChannelsCount(aValue);
		return (GeneratorT) this;
	}
	public GeneratorT withSampleRate(int aValue){
		instance.setSampleRate(aValue);
		return (GeneratorT) this;
	}
	public GeneratorT withBytesPerSample(byte aValue){
		instance.setBytesPerSample(aValue);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withAudioBuffer(byte[] aValue) {
		instance.setAudioBuffer(aValue);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withDataType(AudioProcessingSubject aValue) {
		instance.setDataType(aValue);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withIndex(int aValue) {
		instance.setIndex(aValue);
		return (GeneratorT) this;
	}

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
