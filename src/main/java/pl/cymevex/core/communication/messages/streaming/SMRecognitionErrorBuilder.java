/*
 * Fluent builder for error messages; build returns the instance made in the constructor.
 * completeSample fills every field: the text "test error", stored as is without any JSON check,
 * the initialization error type and the supported protocol version.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.recognizer.common.RecognitionErrorType;

public class SMRecognitionErrorBuilder extends SMRecognitionErrorBuilderBase<SMRecognitionErrorBuilder> {
    public static SMRecognitionErrorBuilder instance() {
        return new SMRecognitionErrorBuilder();
    }

    public SMRecognitionErrorBuilder() {
        super(new SMRecognitionError());
    }

    public SMRecognitionError build() {
        return getInstance();
    }

    public static SMRecognitionErrorBuilder completeSample() {
        return instance()
                .withJSON("test error")
                .withErrorType(RecognitionErrorType.INITIALIZATION_ERROR)
                .withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());
    }

}
