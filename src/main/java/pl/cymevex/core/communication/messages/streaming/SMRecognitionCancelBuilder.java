/*
 * Fluent builder for cancel messages. build returns the instance made in the constructor, and
 * completeSample sets only the supported protocol version because the message has no other fields.
 */
package pl.cymevex.core.communication.messages.streaming;

public class SMRecognitionCancelBuilder extends SMRecognitionCancelBuilderBase<SMRecognitionCancelBuilder> {
    public static SMRecognitionCancelBuilder instance() {
        return new SMRecognitionCancelBuilder();
    }

    public SMRecognitionCancelBuilder() {
        super(new SMRecognitionCancel());
    }

    public SMRecognitionCancel build() {
        return getInstance();
    }

    public static SMRecognitionCancelBuilder completeSample() {
        return instance()
                .withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());
    }

}
