/*
 * Fluent builder that creates one empty RMPartialRecognition, fills it through the inherited
 * with-methods and hands it out from build(). completeSample returns a builder that is already
 * fully populated.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class RMPartialRecognitionBuilder extends RMPartialRecognitionBuilderBase<RMPartialRecognitionBuilder> {
    public static RMPartialRecognitionBuilder instance() {
        return new RMPartialRecognitionBuilder();
    }

    public RMPartialRecognitionBuilder() {
        super(new RMPartialRecognition());
    }

    /**
     * Hands out the same instance the builder has been changing, so later with-calls also change a
     * message that was already built.
     */
    public RMPartialRecognition build() {
        return getInstance();
    }

    public static RMPartialRecognitionBuilder completeSample() {
        String recognizedText = "recognized text";
        // (byte)167 wraps to -89. The length is taken from the 15 bytes of this ASCII text. The
        // protocol version is applied after the defaults, so it is the one that remains.
        return CommonMessageBuilder.withDefaultProtocolWithIndexMessage(RMPartialRecognitionBuilder.instance())
                .withSegment((byte)123)
                .withIndexInSegment((byte)167)
                .withSegmentConfirmed(true)
                .withRecognizedText(recognizedText)
                .withRecognizedTextLengthInBytes(recognizedText.getBytes().length)
                .withProtocolVersion(RecognitionProtocolUtils.supportedVersion());
    }
}
