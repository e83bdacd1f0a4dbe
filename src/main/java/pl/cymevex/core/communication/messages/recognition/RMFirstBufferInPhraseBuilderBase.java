/*
 * Fluent setters for every field of one RMFirstBufferInPhrase, each writing straight into the
 * wrapped instance and returning the builder. The self-referencing type parameter GeneratorT makes
 * each call return the concrete subclass, so a chain can end in that subclass's build. No value is
 * checked or defaulted here; whatever is set is what gets serialized.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.IProtocolMessageWithAudioBufferBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

/**
 * Builder of object of class RMFirstBufferInPhrase.
 */
class RMFirstBufferInPhraseBuilderBase<GeneratorT extends RMFirstBufferInPhraseBuilderBase<GeneratorT>> implements IProtocolMessageWithAudioBufferBuilder<GeneratorT>
{
    /**
     * The single message every with* call mutates; the subclass constructor supplies it and it is
     * never replaced.
     */
    private final RMFirstBufferInPhrase instance;

    protected RMFirstBufferInPhraseBuilderBase( RMFirstBufferInPhrase aInstance )
    {
        instance = aInstance;
    }

    protected RMFirstBufferInPhrase getInstance()
    {
    	return instance;
    }

    /**
     * Sets the recognition phase despite the method name; the phase is serialized only when the
     * protocol version is above 0.
     */
    public GeneratorT withRecognitionPhrase( RecognitionPhase aValue )
    {
        instance.setRecognitionPhase( aValue );

        return ( GeneratorT ) this;
    }

    public GeneratorT withAcousticModelIndex( int aValue )
    {
        instance.setAcousticModelIndex( aValue );

        return ( GeneratorT ) this;
    }

    public GeneratorT withLanguageModelIndex( int aValue )
    {
        instance.setLanguageModelIndex( aValue );

        return ( GeneratorT ) this;
    }

    public GeneratorT withClientId( long aValue )
    {
        instance.setClientId( aValue );

        return ( GeneratorT ) this;
    }

    public GeneratorT withChannelsCount( byte aValue )
    {
        instance.setChannelsCount( aValue );

        return ( GeneratorT ) this;
    }

    public GeneratorT withSampleRate( int aValue )
    {
        instance.setSampleRate( aValue );

        return ( GeneratorT ) this;
    }

    public GeneratorT withBytesPerSample( byte aValue )
    {
        instance.setBytesPerSample( aValue );

        return ( GeneratorT ) this;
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

    /**
     * Nothing here ties the payload length to the length of the audio buffer; the two are set
     * independently.
     */
    @Override
    public GeneratorT withPayloadLength( int aValue )
    {
        instance.setPayloadLength( aValue );

        return ( GeneratorT ) this;
    }

    /**
     * Also decides the header layout, since version 0 leaves out the phase byte when serializing.
     */
    @Override
    public GeneratorT withProtocolVersion( byte aValue )
    {
        instance.setProtocolVersion( aValue );

        return ( GeneratorT ) this;
    }

    @Override
    public GeneratorT withIndex( int aValue )
    {
        instance.setIndex( aValue );

        return ( GeneratorT ) this;
    }
}
