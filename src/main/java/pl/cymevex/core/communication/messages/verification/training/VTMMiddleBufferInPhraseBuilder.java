/*
 * Builds VTMMiddleBufferInPhrase messages. Its sample uses the default audio-buffer settings with
 * the training protocol version set last, which replaces any version set earlier in the chain.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class VTMMiddleBufferInPhraseBuilder extends VLMMiddleBufferInPhraseBuilderBase<VTMMiddleBufferInPhraseBuilder> {
	public static VTMMiddleBufferInPhraseBuilder instance() {
		return new VTMMiddleBufferInPhraseBuilder();
	}

	public VTMMiddleBufferInPhraseBuilder() {
		super(new VTMMiddleBufferInPhrase());
	}
	
	/**
	 * Returns the same wrapped message on every call.
	 */
	public VTMMiddleBufferInPhrase build() {
		return getInstance();
	}
	
	public static VTMMiddleBufferInPhraseBuilder completeSample() {
		return CommonMessageBuilder.withDefaultProtocolWithAudioBufferMessage(instance())
				.withProtocolVersion(VerificationTrainingProtocolUtils.supportedVersion());
	}
}
