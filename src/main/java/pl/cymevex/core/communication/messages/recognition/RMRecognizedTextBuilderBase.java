/*
 * Holds one RMRecognizedText and exposes chainable setters for its recognition fields, and for the
 * protocol version, payload length and index that IProtocolMessageWithIndexBuilder requires. The
 * self-referencing type parameter lets each setter return the concrete builder type. A chain
 * started on a subclass therefore keeps that subclass's own methods, such as build.
 */
package pl.cymevex.core.communication.messages.recognition;

import java.util.List;

import pl.cymevex.core.communication.messages.IProtocolMessageWithIndexBuilder;

class RMRecognizedTextBuilderBase<GeneratorT extends RMRecognizedTextBuilderBase<GeneratorT>> implements
                                                                                              IProtocolMessageWithIndexBuilder<GeneratorT>
{
    /**
     * Set once by the constructor; every with method mutates this same object.
     */
    private final RMRecognizedText instance;

    protected RMRecognizedTextBuilderBase(RMRecognizedText aInstance)
    {
        instance = aInstance;
    }

    protected RMRecognizedText getInstance()
    {
        return instance;
    }

    public GeneratorT withRecognitionPhrase(RecognitionPhase aValue)
    {
        instance.setRecognitionPhase(aValue);
        // The unchecked cast holds because a subclass declares itself as GeneratorT, as
        // RMRecognizedTextBuilder does.
        return (GeneratorT) this;
    }

    public GeneratorT withRecognizedText(String aValue)
    {
        instance.setRecognizedText(aValue);
        return (GeneratorT) this;
    }

    public GeneratorT withSuggestedCutPointInRecordInMillis(int aValue)
    {
        // The value passed as the cut point in record is stored as the message's cut point in
        // phrase.
        instance.setSuggestedCutPointInPhraseInMillis(aValue);
        return (GeneratorT) this;
    }

    public GeneratorT withRecognizedTextLengthInBytes(int aValue)
    {
        instance.setRecognizedTextLengthInBytes(aValue);
        return (GeneratorT) this;
    }

    public GeneratorT withWordsMetadata(List<RecognizedWordMetadata> wordsMetadata)
    {
        instance.setWordsMetadata(wordsMetadata);
        return (GeneratorT) this;
    }

    @Override
    public GeneratorT withProtocolVersion(byte aValue)
    {
        instance.setProtocolVersion(aValue);
        return (GeneratorT) this;
    }

    @Override
    public GeneratorT withPayloadLength(int aValue)
    {
        instance.setPayloadLength(aValue);
        return (GeneratorT) this;
    }

    @Override
    //From IProtocolMessageWithIndexBuilder
    public GeneratorT withIndex(int aValue)
    {
        instance.setIndex(aValue);
        return (GeneratorT) this;
    }

}
