/*
 * Self-typed with-methods that change one RMPhraseStatus in place and return the builder as its
 * concrete subclass, so that build() stays reachable at the end of a chain.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.IProtocolMessageWithIndexBuilder;

class RMPhraseStatusBuilderBase<GeneratorT extends RMPhraseStatusBuilderBase<GeneratorT>>
        implements IProtocolMessageWithIndexBuilder<GeneratorT> {

    /**
     * Every with-call writes to this single message, which build() later returns as is.
     */
    private RMPhraseStatus instance;

    protected RMPhraseStatusBuilderBase(RMPhraseStatus message) {
        this.instance = message;
    }

    protected RMPhraseStatus getInstance() {
        return instance;
    }

    // --- inherited from IProtocolMessageWithIndexBuilder ---
    public GeneratorT withIndex(int value) {
        instance.setIndex(value);
        return (GeneratorT)this;
    }

    public GeneratorT withStatus(PhraseRecognitionStatus value) {
        instance.setStatus(value);
        return (GeneratorT)this;
    }

    public GeneratorT withProtocolVersion(byte value) {
        instance.setProtocolVersion(value);
        return (GeneratorT)this;
    }

    public GeneratorT withPayloadLength(int value) {
        instance.setPayloadLength(value);
        return (GeneratorT)this;
    }

}
