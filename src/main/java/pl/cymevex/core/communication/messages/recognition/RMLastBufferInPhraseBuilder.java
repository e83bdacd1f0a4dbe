/*
 * Fluent builder for RMLastBufferInPhrase whose build returns the same mutated instance each time.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class RMLastBufferInPhraseBuilder extends RMLastBufferInPhraseBuilderBase<RMLastBufferInPhraseBuilder> {

    public static RMLastBufferInPhraseBuilder instance() {
        return new RMLastBufferInPhraseBuilder();
    }

    public RMLastBufferInPhraseBuilder() {
        super(new RMLastBufferInPhrase());
    }

    public RMLastBufferInPhrase build() {
        return getInstance();
    }

    /**
     * Applies the common audio-buffer defaults, then replaces the protocol version with the
     * supported one.
     */
    public static RMLastBufferInPhraseBuilder completeSample() {
        return CommonMessageBuilder.withDefaultProtocolWithAudioBufferMessage(instance())
                .withProtocolVersion(RecognitionProtocolUtils.supportedVersion());
    }
}
