/*
 * Builds VTMLastBufferInPhrase messages. Its sample uses the default audio-buffer settings with
 * the training protocol version set last, which replaces any version set earlier in the chain.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class VTMLastBufferInPhraseBuilder extends VLMLastBufferInPhraseBuilderBase<VTMLastBufferInPhraseBuilder> {
	public static VTMLastBufferInPhraseBuilder instance() {
		return new VTMLastBufferInPhraseBuilder();
	}

	public VTMLastBufferInPhraseBuilder() {
		super(new VTMLastBufferInPhrase());
	}
	
	/**
	 * Returns the same wrapped message on every call.
	 */
	public VTMLastBufferInPhrase build() {
		return getInstance();
	}
	
	public static VTMLastBufferInPhraseBuilder completeSample() {
		return CommonMessageBuilder.withDefaultProtocolWithAudioBufferMessage(instance())
				.withProtocolVersion(VerificationTrainingProtocolUtils.supportedVersion());
	}
}
