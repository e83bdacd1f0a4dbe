/*
 * Chainable setters for a VTMLastBufferInPhrase, limited to the fields of the audio-buffer builder
 * interface because that message adds no header fields of its own. Each call writes into the one
 * wrapped message and returns the builder as the concrete subclass type, so build stays reachable
 * anywhere in the chain.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.IProtocolMessageWithAudioBufferBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

class VLMLastBufferInPhraseBuilderBase<GeneratorT extends VLMLastBufferInPhraseBuilderBase<GeneratorT>> implements IProtocolMessageWithAudioBufferBuilder<GeneratorT>  {
	/**
	 * The single message that all setters below write into and that getInstance returns.
	 */
	private VTMLastBufferInPhrase instance;
	
	protected VLMLastBufferInPhraseBuilderBase(VTMLastBufferInPhrase aInstance) {
		instance = aInstance;
	}

	protected VTMLastBufferInPhrase getInstance() {
		return instance;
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
