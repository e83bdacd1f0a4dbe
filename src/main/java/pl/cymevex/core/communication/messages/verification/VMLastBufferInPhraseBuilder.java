/*
 * Fluent builder for VMLastBufferInPhrase. build returns the wrapped instance itself.
 * completeSample layers the verification protocol version over the CommonMessageBuilder defaults.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class VMLastBufferInPhraseBuilder extends VMLastBufferInPhraseBuilderBase<VMLastBufferInPhraseBuilder> {

	public static VMLastBufferInPhraseBuilder instance() {
		return new VMLastBufferInPhraseBuilder();
	}

	public VMLastBufferInPhraseBuilder() {
		super(new VMLastBufferInPhrase());
	}

	public VMLastBufferInPhrase build() {
		return getInstance();
	}

	public static VMLastBufferInPhraseBuilder completeSample() {
		// The version is set after the defaults, so it wins over any version they assign.
		return CommonMessageBuilder.withDefaultProtocolWithAudioBufferMessage(instance())
				.withProtocolVersion(VerificationProtocolUtils.supportedVersion());
	}
}
