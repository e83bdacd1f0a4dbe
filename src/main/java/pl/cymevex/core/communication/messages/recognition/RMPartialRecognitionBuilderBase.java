/*
 * Shared with-methods that write straight into one RMPartialRecognition held by the builder. Each
 * method returns the builder under its self type, so a chained call on a subclass keeps the
 * subclass type and its build() method.
 */
package pl.cymevex.core.communication.messages.recognition;

import java.util.List;

import pl.cymevex.core.communication.messages.IProtocolMessageWithIndexBuilder;

/**
 * GeneratorT is the concrete subclass itself, so (GeneratorT)this is an unchecked cast that holds
 * as long as each subclass passes its own type.
 */
class RMPartialRecognitionBuilderBase<GeneratorT extends RMPartialRecognitionBuilderBase<GeneratorT>>
        implements IProtocolMessageWithIndexBuilder<GeneratorT> {

    private RMPartialRecognition instance;

    protected RMPartialRecognitionBuilderBase(RMPartialRecognition message) {
        this.instance = message;
    }

    protected RMPartialRecognition getInstance() {
        return instance;
    }

    public GeneratorT withSegment(byte value) {
        instance.setSegment(value);
        // The self-typed return lets a chain such as
        // instance().withSegment(..).withSegmentConfirmed(..) stay a RMPartialRecognitionBuilder.
        return (GeneratorT)this;
    }

    public GeneratorT withIndexInSegment(byte value) {
        instance.setIndexInSegment(value);
        return (GeneratorT)this;
    }

    public GeneratorT withSegmentConfirmed(boolean value) {
        instance.setSegmentConfirmed(value);
        return (GeneratorT)this;
    }

    public GeneratorT withRecognizedTextLengthInBytes(int value) {
        instance.setRecognizedTextLengthInBytes(value);
        return (GeneratorT)this;
    }

    public GeneratorT withRecognizedText(String value) {
        instance.setRecognizedText(value);
        return (GeneratorT)this;
    }

    public GeneratorT withWordsMetadata(List<RecognizedWordMetadata> value) {
        instance.setWordsMetadata(value);
        return (GeneratorT)this;
    }

    // --- inherited from IProtocolMessageWithIndexBuilder ---
    public GeneratorT withIndex(int value) {
        instance.setIndex(value);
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
