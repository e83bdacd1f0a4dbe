/*
 * Self-typed base for the middle-buffer builder. Every with-method mutates the single message
 * given at construction and returns this cast to GeneratorT, so calls chain while keeping the
 * concrete subclass type. Only the common and audio-buffer setters appear, matching a message that
 * carries no extra header fields.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.IProtocolMessageWithAudioBufferBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

class VMMiddleBufferInPhraseBuilderBase<GeneratorT extends VMMiddleBufferInPhraseBuilderBase<GeneratorT>>
        implements IProtocolMessageWithAudioBufferBuilder<GeneratorT> {

    /**
     * Fixed at construction and exposed to the subclass only through getInstance. Every with-call
     * writes into this same object.
     */
    private final VMMiddleBufferInPhrase instance;

    protected VMMiddleBufferInPhraseBuilderBase(VMMiddleBufferInPhrase aInstance) {
        instance = aInstance;
    }

    protected VMMiddleBufferInPhrase getInstance() {
        return instance;
    }

    /**
     * @param aValue
     *            - the buffer; mutable, not copied!
     */
    @Override
    public GeneratorT withAudioBuffer(byte[] aValue) {
        instance.setAudioBuffer(aValue);
        // The cast is unchecked. It is valid only because the subclass declares itself as
        // GeneratorT.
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
        // The length is kept as passed in; no code here compares it with the audio buffer.
        instance.setPayloadLength(aValue);
        return (GeneratorT) this;
    }

    @Override
    public GeneratorT withIndex(final int aValue) {
        instance.setIndex(aValue);
        return (GeneratorT) this;
    }

}
