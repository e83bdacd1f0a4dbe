/*
 * Self-typed base for the last-buffer builder. Each with-method writes into the single wrapped
 * message and returns this as GeneratorT, so chains stay typed as the concrete subclass. Only
 * common and audio-buffer fields exist here, because the last-buffer message adds no header fields
 * of its own.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.IProtocolMessageWithAudioBufferBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

class VMLastBufferInPhraseBuilderBase<GeneratorT extends VMLastBufferInPhraseBuilderBase<GeneratorT>>
		implements IProtocolMessageWithAudioBufferBuilder<GeneratorT> {

	/**
	 * This is shared with the subclass through getInstance, and the subclass's build() returns it.
	 */
	private final VMLastBufferInPhrase instance;

	protected VMLastBufferInPhraseBuilderBase(VMLastBufferInPhrase aInstance) {
		instance = aInstance;
	}

	protected VMLastBufferInPhrase getInstance() {
		return instance;
	}

	/**
	 * @param aValue
	 *            - the buffer; mutable, not copied!
	 */
	@Override
	public GeneratorT withAudioBuffer(byte[] aValue) {
		instance.setAudioBuffer(aValue);
		// The unchecked cast holds only while the subclass passes itself as GeneratorT.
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
		// Stored as given; it is not derived from the audio buffer.
		instance.setPayloadLength(aValue);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withIndex(final int aValue) {
		instance.setIndex(aValue);
		return (GeneratorT) this;
	}

}
