/*
 * Fluent builder for first-buffer messages. build returns the single message made in the
 * constructor, so repeated calls give the same object and later with calls change it.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class SMFirstBufferInStreamBuilder extends SMFirstBufferInStreamBuilderBase<SMFirstBufferInStreamBuilder> {
    public static SMFirstBufferInStreamBuilder instance() {
        return new SMFirstBufferInStreamBuilder();
    }

    public SMFirstBufferInStreamBuilder() {
        super(new SMFirstBufferInStream());
    }

    public SMFirstBufferInStream build() {
        return getInstance();
    }

    /**
     * The protocol version is set last, so it wins over any version the shared default step sets.
     */
    public static SMFirstBufferInStreamBuilder completeSample() {
        return CommonMessageBuilder
                    .withDefaultStreamWithAudioBufferMessage(instance())
                    .withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());
    }
}
