/*
 * Fluent setters for the default audio-buffer fields of one RMMiddleBufferInPhrase, each writing
 * straight into the wrapped instance and returning the concrete builder through the
 * self-referencing GeneratorT. As with the last-buffer builder, there are no stream description
 * fields, since this message carries none.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.IProtocolMessageWithAudioBufferBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

/**
 * Builder of object of class RMMiddleBufferInPhrase.
 */
class RMMiddleBufferInPhraseBuilderBase<GeneratorT extends RMMiddleBufferInPhraseBuilderBase<GeneratorT>> implements IProtocolMessageWithAudioBufferBuilder<GeneratorT>
{
    /**
     * The single message every with* call mutates, supplied by the subclass constructor.
     */
    private final RMMiddleBufferInPhrase instance;

    protected RMMiddleBufferInPhraseBuilderBase( RMMiddleBufferInPhrase aInstance )
    {
        instance = aInstance;
    }

    protected RMMiddleBufferInPhrase getInstance()
    {
    	return instance;
    }

    @Override
    public GeneratorT withAudioBuffer( byte[] aValue )
    {
        instance.setAudioBuffer( aValue );

        return ( GeneratorT ) this;
    }

    @Override
    public GeneratorT withDataType( AudioProcessingSubject dataType )
    {
        instance.setDataType( dataType );

        return ( GeneratorT ) this;
    }

    @Override
    public GeneratorT withProtocolVersion( byte aValue )
    {
        instance.setProtocolVersion( aValue );

        return ( GeneratorT ) this;
    }

    /**
     * Set independently of withAudioBuffer; nothing here keeps the two lengths in step.
     */
    @Override
    public GeneratorT withPayloadLength( int aValue )
    {
        instance.setPayloadLength( aValue );

        return ( GeneratorT ) this;
    }

    @Override
    public GeneratorT withIndex( int aValue )
    {
        instance.setIndex( aValue );

        return ( GeneratorT ) this;
    }
}
