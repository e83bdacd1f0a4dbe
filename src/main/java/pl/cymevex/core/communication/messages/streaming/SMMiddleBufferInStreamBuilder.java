/*
 * Fluent builder for middle-buffer messages. build hands back the one instance created in the
 * constructor, so each call returns the same object and later with calls modify it.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class SMMiddleBufferInStreamBuilder extends SMMiddleBufferInStreamBuilderBase<SMMiddleBufferInStreamBuilder> {
    public static SMMiddleBufferInStreamBuilder instance() {
        return new SMMiddleBufferInStreamBuilder();
    }

    public SMMiddleBufferInStreamBuilder() {
        super(new SMMiddleBufferInStream());
    }

    public SMMiddleBufferInStream build() {
        return getInstance();
    }

    /**
     * Setting the protocol version last means it overrides any version the shared default step
     * applied.
     */
    public static SMMiddleBufferInStreamBuilder completeSample() {
        return CommonMessageBuilder
                    .withDefaultStreamWithAudioBufferMessage(instance())
                    .withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());
    }
}
