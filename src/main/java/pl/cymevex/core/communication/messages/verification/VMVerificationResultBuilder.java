/*
 * Builds VMVerificationResult messages by filling one result object through chained setters. It
 * also offers three ready-made samples, one each for the OK, sample-too-short and other-error
 * outcomes, and each sample is stamped with the supported verification protocol version.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class VMVerificationResultBuilder extends VMVerificationResultBuilderBase<VMVerificationResultBuilder> {
	public static VMVerificationResultBuilder instance() {
		return new VMVerificationResultBuilder();
	}

	public VMVerificationResultBuilder() {
		super(new VMVerificationResult());
	}
	
	/**
	 * Returns the same object on every call, so with calls made after build still change the
	 * message already returned.
	 */
	public VMVerificationResult build() {
		return getInstance();
	}
	
	/**
	 * The protocol version is set last in the chain, so it replaces any version set earlier in it.
	 */
	public static VMVerificationResultBuilder completeOkSample() {
		return CommonMessageBuilder.withDefaultProtocolWithIndexMessage(instance())
				.withAccepted(true)
				.withFirstTypeProbablility(0.0543)
				.withIndex(1)
				.withSampleLengthInSeconds(3.54)
				.withResultType(VerificationResultType.OK)
				.withSecondTypeProbablility(0.832)
				.withProtocolVersion(VerificationProtocolUtils.supportedVersion())
				;
	}
	
	/**
	 * Sets only the length, the one field the parser reads for SAMPLE_TOO_SHORT; acceptance and
	 * probabilities stay at the message defaults.
	 */
	public static VMVerificationResultBuilder completeFileTooShortSample() {
		return CommonMessageBuilder.withDefaultProtocolWithIndexMessage(instance())
				.withIndex(13)
				.withSampleLengthInSeconds(2.13)
				.withResultType(VerificationResultType.SAMPLE_TOO_SHORT)
				.withProtocolVersion(VerificationProtocolUtils.supportedVersion())
				;
	}

	public static VMVerificationResultBuilder completeOtherErrorSample() {
		return CommonMessageBuilder.withDefaultProtocolWithIndexMessage(instance())
				.withIndex(242)
				.withResultType(VerificationResultType.OTHER_ERROR)
				.withProtocolVersion(VerificationProtocolUtils.supportedVersion())
				;
	}
}
