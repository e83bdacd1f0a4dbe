/*
 * Fluent builder that owns one VMFirstBufferInPhrase and fills it through the inherited
 * with-methods. build hands back that same instance, not a copy. Any with-call made after build
 * therefore changes the message already returned.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class VMFirstBufferInPhraseBuilder extends VMFirstBufferInPhraseBuilderBase<VMFirstBufferInPhraseBuilder> {

	public static VMFirstBufferInPhraseBuilder instance() {
		return new VMFirstBufferInPhraseBuilder();
	}

	public VMFirstBufferInPhraseBuilder() {
		super(new VMFirstBufferInPhrase());
	}

	public VMFirstBufferInPhrase build() {
		return getInstance();
	}

	public static VMFirstBufferInPhraseBuilder completeSample() {
		// The common defaults are applied first. The fixed field values come next, and the version
		// is set last, so VerificationProtocolUtils' version replaces whatever the defaults set.
		return CommonMessageBuilder.withDefaultProtocolWithAudioBufferMessage(instance())
		.withBytesPerSample((byte)40)
		.withChannelsCount((byte) 2)
		.withClientId(5436543L)
		.withSampleRate(4410)
		.withSpeakerIndex(13)
		.withProtocolVersion(VerificationProtocolUtils.supportedVersion());
	}
}
