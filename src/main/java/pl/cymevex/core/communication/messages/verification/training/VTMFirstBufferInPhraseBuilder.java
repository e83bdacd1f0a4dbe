/*
 * Builds VTMFirstBufferInPhrase messages through the shared chainable setters. It also offers a
 * fully populated sample built on the default audio-buffer message settings.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class VTMFirstBufferInPhraseBuilder extends VLMFirstBufferInPhraseBuilderBase<VTMFirstBufferInPhraseBuilder> {
	public static VTMFirstBufferInPhraseBuilder instance() {
		return new VTMFirstBufferInPhraseBuilder();
	}

	public VTMFirstBufferInPhraseBuilder() {
		super(new VTMFirstBufferInPhrase());
	}
	
	/**
	 * Returns the same wrapped message each time; later with calls still change it.
	 */
	public VTMFirstBufferInPhrase build() {
		return getInstance();
	}
	
	/**
	 * The sample token has 44 ASCII characters, so its UTF-8 form exactly fills the 44-byte token
	 * slot.
	 */
	public static VTMFirstBufferInPhraseBuilder completeSample() {
		return CommonMessageBuilder.withDefaultProtocolWithAudioBufferMessage(instance())
				.withBytesPerSample((byte) 40)
				.withChannelsCount((byte) 1)
				.withClientId(5436543L)
				.withSampleRate(44100)
				.withSpeakerIndex(13)
				.withToken("W3idWUs4Z7YPS7bdB8dudkiliTQYgj2J63drk1iMbgE=")
				.withProtocolVersion(VerificationTrainingProtocolUtils.supportedVersion())
				;
	}
}
