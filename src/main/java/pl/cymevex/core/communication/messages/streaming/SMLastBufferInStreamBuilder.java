/*
 * Fluent builder for last-buffer messages. build returns the one instance made in the constructor,
 * so every call yields the same object and later with calls still change it.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class SMLastBufferInStreamBuilder extends SMLastBufferInStreamBuilderBase<SMLastBufferInStreamBuilder> {
    public static SMLastBufferInStreamBuilder instance() {
        return new SMLastBufferInStreamBuilder();
    }

    public SMLastBufferInStreamBuilder() {
        super(new SMLastBufferInStream());
    }

    public SMLastBufferInStream build() {
        return getInstance();
    }

    /**
     * The supported protocol version is applied after the shared defaults, so it overrides any
     * version those set.
     */
    public static SMLastBufferInStreamBuilder completeSample() {
        return CommonMessageBuilder
                    .withDefaultStreamWithAudioBufferMessage(instance())
                    .withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());
    }
}
