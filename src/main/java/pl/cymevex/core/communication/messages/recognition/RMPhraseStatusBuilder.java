/*
 * Fluent builder for RMPhraseStatus that fills a single instance and returns it from build().
 * completeSample gives a ready-made sample with the status set.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class RMPhraseStatusBuilder extends RMPhraseStatusBuilderBase<RMPhraseStatusBuilder> {
    public static RMPhraseStatusBuilder instance() {
        return new RMPhraseStatusBuilder();
    }

    public RMPhraseStatusBuilder() {
        super(new RMPhraseStatus());
    }

    public RMPhraseStatus build() {
        return getInstance();
    }

    /**
     * The protocol version is applied after the shared defaults, so the supported recognition
     * version is the one that remains on the sample.
     */
    public static RMPhraseStatusBuilder completeSample() {
        return CommonMessageBuilder.withDefaultProtocolWithIndexMessage(RMPhraseStatusBuilder.instance())
                .withStatus(PhraseRecognitionStatus.RECOGNITION_STARTED_IMMEDIATELY)
                .withProtocolVersion(RecognitionProtocolUtils.supportedVersion());
    }

}
