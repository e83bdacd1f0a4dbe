/*
 * Concrete fluent builder for RMFirstBufferInPhrase, plus a factory that fills every field with
 * fixed sample values.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class RMFirstBufferInPhraseBuilder extends RMFirstBufferInPhraseBuilderBase<RMFirstBufferInPhraseBuilder> {

    public static RMFirstBufferInPhraseBuilder instance() {
        return new RMFirstBufferInPhraseBuilder();
    }

    public RMFirstBufferInPhraseBuilder() {
        super(new RMFirstBufferInPhrase());
    }

    /**
     * Returns the same instance the builder has been mutating, so with* calls made after build
     * also change that message.
     */
    public RMFirstBufferInPhrase build() {
        return getInstance();
    }

    /**
     * Applies the common audio-buffer defaults first, then sets the protocol version so it
     * replaces whatever the defaults put there; the sample describes mono, 2 bytes per sample,
     * 44100 Hz audio in the ESTIMATION phase.
     */
    public static RMFirstBufferInPhraseBuilder completeSample() {
        return CommonMessageBuilder.withDefaultProtocolWithAudioBufferMessage(instance())
                .withAcousticModelIndex(555).withLanguageModelIndex(222).withSampleRate(44100)
                .withBytesPerSample((byte)2).withChannelsCount((byte)1).withClientId(1234567L)
                .withProtocolVersion(RecognitionProtocolUtils.supportedVersion())
                .withRecognitionPhrase(RecognitionPhase.ESTIMATION);
    }
}
