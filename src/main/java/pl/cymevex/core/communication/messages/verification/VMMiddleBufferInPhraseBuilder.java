/*
 * Fluent builder for VMMiddleBufferInPhrase. build returns the wrapped instance rather than a
 * copy. completeSample applies the CommonMessageBuilder defaults and then the supported
 * verification version.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class VMMiddleBufferInPhraseBuilder extends VMMiddleBufferInPhraseBuilderBase<VMMiddleBufferInPhraseBuilder> {

	public static VMMiddleBufferInPhraseBuilder instance() {
		return new VMMiddleBufferInPhraseBuilder();
	}

	public VMMiddleBufferInPhraseBuilder() {
		super(new VMMiddleBufferInPhrase());
	}

	public VMMiddleBufferInPhrase build() {
		return getInstance();
	}

	public static VMMiddleBufferInPhraseBuilder completeSample() {
		// The version is applied last, so it overrides any version set by the defaults.
		return CommonMessageBuilder.withDefaultProtocolWithAudioBufferMessage(instance())
				.withProtocolVersion(VerificationProtocolUtils.supportedVersion());
	}
}
