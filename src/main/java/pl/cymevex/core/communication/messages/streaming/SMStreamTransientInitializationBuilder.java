/*
 * Creates transient initialization messages through the fluent setters of the base builder, and
 * closes the generic self-type with this class so that chained calls keep returning it.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.recognizer.AudioProcessingSubject;

public class SMStreamTransientInitializationBuilder extends SMStreamTransientInitializationBuilderBase<SMStreamTransientInitializationBuilder> {
    public static SMStreamTransientInitializationBuilder instance(){
        return new SMStreamTransientInitializationBuilder();
    }
    
    public SMStreamTransientInitializationBuilder(){
        super(new SMStreamTransientInitialization());
    }
    
    /**
     * Returns the same instance each time, so setters called after build still change a message
     * that was already handed out.
     */
    public SMStreamTransientInitialization build(){
        return getInstance();
    }
    
    public static SMStreamTransientInitializationBuilder completeSample(){
        return instance().withSampleRate(44100).withBytesPerSample((byte)2).withChannelsCount((byte)1).withSpeaker("sample_speaker").
                withLanguageModel("rtg").withSystem("clininet").withApplication("TEST_APP").withAudioFormat(AudioProcessingSubject.PCM).withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());
    }
}
