/*
 * Concrete builder for state-change messages, binding the base builder's self type to this class.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.recognizer.common.RecognitionState;

public class SMRecognitionStateChangedBuilder extends SMRecognitionStateChangedBuilderBase<SMRecognitionStateChangedBuilder> {
	public static SMRecognitionStateChangedBuilder instance() {
		return new SMRecognitionStateChangedBuilder();
	}

	public SMRecognitionStateChangedBuilder() { 
		super(new SMRecognitionStateChanged()); 
	}

	/**
	 * Returns the same instance on each call, so later with calls change a message that was
	 * already built.
	 */
	public SMRecognitionStateChanged build() { 
		return getInstance();
	}

	/**
	 * Unlike the result sample, this one leaves the payload length unset.
	 */
	public static SMRecognitionStateChangedBuilder completeSample(){
		return SMRecognitionStateChangedBuilder.instance()
		                  .withJSON("test msg")
		                  .withState(RecognitionState.CAPTURING)
		                  .withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());		                  
	}

}
