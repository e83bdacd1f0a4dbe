/*
 * Holds one message and sets its fields through chainable with methods; each calls the matching
 * setter and returns the builder. The type parameter is the concrete builder subclass, so the cast
 * of this to GeneratorT holds as long as each subclass passes itself, as
 * SMStreamTransientInitializationBuilder does. Chains therefore keep the subclass type.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

class SMStreamTransientInitializationBuilderBase<GeneratorT extends SMStreamTransientInitializationBuilderBase<GeneratorT>> implements IStreamMessageBuilder<GeneratorT> {
    /**
     * Set once in the constructor; every with call changes this same object rather than a copy.
     */
    private SMStreamTransientInitialization instance;
    
    protected SMStreamTransientInitializationBuilderBase(SMStreamTransientInitialization aInstance){
        instance = aInstance;
    }
    
    /**
     * Lets subclasses hand out the built message without exposing the field.
     */
    protected SMStreamTransientInitialization getInstance(){
        return instance;
    }
    
    @SuppressWarnings("unchecked")
    public GeneratorT withChannelsCount(byte aValue){
        instance.setChannelsCount(aValue);
        return (GeneratorT)this;
    }
    
    @SuppressWarnings("unchecked")
    public GeneratorT withSampleRate(int aValue){
        instance.setSampleRate(aValue);
        return (GeneratorT)this;
    }
    
    @SuppressWarnings("unchecked")
    public GeneratorT withBytesPerSample(byte aValue){
        instance.setBytesPerSample(aValue);
        return (GeneratorT)this;
    }
    
    @SuppressWarnings("unchecked")
    public GeneratorT withWithNoiseEstimation(boolean aValue){
        instance.setWithNoiseEstimation(aValue);
        return (GeneratorT)this;
    }
    
    @SuppressWarnings("unchecked")
    public GeneratorT withAudioFormat(AudioProcessingSubject aValue){
        instance.setAudioFormat(aValue);
        return (GeneratorT)this;
    }
    
    @SuppressWarnings("unchecked")
    public GeneratorT withSpeaker(String aValue){
        instance.setSpeaker(aValue);
        return (GeneratorT)this;
    }
    
    @SuppressWarnings("unchecked")
    public GeneratorT withLanguageModel(String aValue){
        instance.setLanguageModel(aValue);
        return (GeneratorT)this;
    }
    
    @SuppressWarnings("unchecked")
    public GeneratorT withSystem(String aValue){
        instance.setSystem(aValue);
        return (GeneratorT)this;
    }
    
    @SuppressWarnings("unchecked")
    public GeneratorT withApplication(String aValue){
        instance.setApplication(aValue);
        return (GeneratorT)this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public GeneratorT withProtocolVersion(byte aValue){
        instance.setProtocolVersion(aValue);
        return (GeneratorT)this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public GeneratorT withPayloadLength(int aValue){
        instance.setPayloadLength(aValue);
        return (GeneratorT)this;
    }
}
