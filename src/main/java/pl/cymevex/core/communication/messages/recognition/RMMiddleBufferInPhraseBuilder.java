/*
 * Fluent builder for RMMiddleBufferInPhrase whose build returns the same mutated instance each
 * time.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class RMMiddleBufferInPhraseBuilder extends RMMiddleBufferInPhraseBuilderBase<RMMiddleBufferInPhraseBuilder> {

    public static RMMiddleBufferInPhraseBuilder instance() {
        return new RMMiddleBufferInPhraseBuilder();
    }

    public RMMiddleBufferInPhraseBuilder() {
        super(new RMMiddleBufferInPhrase());
    }

    public RMMiddleBufferInPhrase build() {
        return getInstance();
    }

    /**
     * Applies the common audio-buffer defaults, then replaces the protocol version with the
     * supported one.
     */
    public static RMMiddleBufferInPhraseBuilder completeSample() {
        return CommonMessageBuilder.withDefaultProtocolWithAudioBufferMessage(instance())
                .withProtocolVersion(RecognitionProtocolUtils.supportedVersion());
    }
}
