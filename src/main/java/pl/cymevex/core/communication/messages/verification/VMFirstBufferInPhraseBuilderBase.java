/*
 * Self-typed generic base for the first-buffer builder. GeneratorT is the concrete subclass, so
 * each with-method returns this cast to GeneratorT. That keeps chained calls typed as the subclass
 * and leaves build() reachable at the end of a chain. Every setter writes straight into the single
 * message passed to the constructor, so the builder and the message share state from then on.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.IProtocolMessageWithAudioBufferBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

class VMFirstBufferInPhraseBuilderBase<GeneratorT extends VMFirstBufferInPhraseBuilderBase<GeneratorT>>
		implements IProtocolMessageWithAudioBufferBuilder<GeneratorT> {

	/**
	 * The message is fixed for the builder's lifetime. Subclasses reach it only through
	 * getInstance.
	 */
	private final VMFirstBufferInPhrase instance;

	protected VMFirstBufferInPhraseBuilderBase(VMFirstBufferInPhrase aInstance) {
		instance = aInstance;
	}

	protected VMFirstBufferInPhrase getInstance() {
		return instance;
	}

	public GeneratorT withClientId(long aValue) {
		instance.setClientId(aValue);
		// The cast is unchecked. It is correct only while subclasses declare themselves as
		// GeneratorT, as VMFirstBufferInPhraseBuilder does.
		return (GeneratorT) this;
	}

	public GeneratorT withSpeakerIndex(int aValue) {
		instance.setSpeakerIndex(aValue);
		return (GeneratorT) this;
	}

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

	/**
	 * @param aValue
	 *            - the buffer; mutable, not copied!
	 */
	@Override
	public GeneratorT withAudioBuffer(byte[] aValue) {
		instance.setAudioBuffer(aValue);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withDataType(AudioProcessingSubject dataType) {
		instance.setDataType(dataType);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withProtocolVersion(final byte aValue) {
		instance.setProtocolVersion(aValue);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withPayloadLength(final int aValue) {
		// The length is stored exactly as given. Nothing here derives it from the buffer passed to
		// withAudioBuffer.
		instance.setPayloadLength(aValue);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withIndex(final int aValue) {
		instance.setIndex(aValue);
		return (GeneratorT) this;
	}

}
