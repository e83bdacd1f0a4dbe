/*
 * Holds one SMRecognitionResult and sets its fields through chained calls. The self-referential
 * type parameter lets each setter return the concrete subclass, and the unchecked cast holds as
 * long as that subclass passes itself as GeneratorT.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageBuilder;

class SMRecognitionResultBuilderBase<GeneratorT extends SMRecognitionResultBuilderBase<GeneratorT>> 
      implements IStreamMessageBuilder<GeneratorT> {
	private SMRecognitionResult instance;
	
	protected SMRecognitionResultBuilderBase(SMRecognitionResult aInstance) {
		this.instance = aInstance;
	}
	
	protected SMRecognitionResult getInstance() {
		return this.instance;
	}


	/**
	 * Stores the text as given; trimming happens only when the payload is prepared.
	 */
	@SuppressWarnings("unchecked")
	public GeneratorT withResult(String aValue) {
		this.instance.setJson(aValue);
		return (GeneratorT) this;
	}

	@SuppressWarnings({ "unchecked" })
	public GeneratorT withProtocolVersion(byte aValue) {
		this.instance.setProtocolVersion(aValue);
		return (GeneratorT) this;
	}
	
	@SuppressWarnings({ "unchecked" })
	public GeneratorT withPayloadLength(int aValue) {
		this.instance.setPayloadLength(aValue);
		return (GeneratorT) this;
	}
}
