/*
 * Holds one SMRecognitionStateChanged and sets its fields through chained calls, each returning
 * the concrete subclass through the self-referential type parameter. The unchecked cast is valid
 * as long as every subclass passes itself as GeneratorT.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageBuilder;
import pl.cymevex.core.recognizer.common.RecognitionState;

class SMRecognitionStateChangedBuilderBase<GeneratorT extends SMRecognitionStateChangedBuilderBase<GeneratorT>> 
      implements IStreamMessageBuilder<GeneratorT> {
	private SMRecognitionStateChanged instance;
	
	protected SMRecognitionStateChangedBuilderBase(SMRecognitionStateChanged aInstance) {
		this.instance = aInstance;
	}
	
	protected SMRecognitionStateChanged getInstance() {
		return this.instance;
	}

	/**
	 * A state is needed before the built message is hashed or serialized, since both read it
	 * without a null check.
	 */
	@SuppressWarnings("unchecked")
	public GeneratorT withState(RecognitionState aValue) {
		this.instance.setState(aValue);
		return (GeneratorT) this;
	}

	@SuppressWarnings("unchecked")
	public GeneratorT withJSON(String aValue) {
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
