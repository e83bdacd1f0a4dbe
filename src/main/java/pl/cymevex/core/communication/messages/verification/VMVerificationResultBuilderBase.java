/*
 * Holds the setters shared by VMVerificationResult builders: each with call writes one field into
 * the single wrapped result and returns the builder for chaining. The self-referencing type
 * parameter lets every chained call return the concrete subclass, so subclass methods such as
 * build stay reachable after any with call.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.IProtocolMessageWithIndexBuilder;

class VMVerificationResultBuilderBase<GeneratorT extends VMVerificationResultBuilderBase<GeneratorT>> implements IProtocolMessageWithIndexBuilder<GeneratorT>  {
	/**
	 * The one message that all with calls mutate; getInstance hands it out as it is.
	 */
	private final VMVerificationResult instance;
	
	protected VMVerificationResultBuilderBase(VMVerificationResult aInstance) {
		instance = aInstance;
	}

	protected VMVerificationResult getInstance() {
		return instance;
	}

	public GeneratorT withResultType(VerificationResultType aValue){
		instance.setResultType(aValue);
		// The unchecked cast holds because each concrete subclass names itself as GeneratorT.
		return (GeneratorT) this;
	}
	public GeneratorT withSampleLengthInSeconds(Double aValue){
		instance.setSampleLengthInSeconds(aValue);
		return (GeneratorT) this;
	}
	public GeneratorT withAccepted(boolean aValue){
		instance.setAccepted(aValue);
		return (GeneratorT) this;
	}
	public GeneratorT withFirstTypeProbablility(Double aValue){
		instance.setFirstTypeProbablility(aValue);
		return (GeneratorT) this;
	}
	public GeneratorT withSecondTypeProbablility(Double aValue){
		instance.setSecondTypeProbablility(aValue);
		return (GeneratorT) this;
	}


	@Override
	public GeneratorT withProtocolVersion(byte aValue) {
		instance.setProtocolVersion(aValue);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withPayloadLength(int aValue) {
		instance.setPayloadLength(aValue);
		return (GeneratorT) this;
	}

	@Override
	public GeneratorT withIndex(int aValue) {
		instance.setIndex(aValue);
		return (GeneratorT) this;
	}
}
