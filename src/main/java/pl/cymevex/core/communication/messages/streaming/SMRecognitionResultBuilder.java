/*
 * Concrete builder for result messages, binding the base builder's self type to this class.
 */
package pl.cymevex.core.communication.messages.streaming;

public class SMRecognitionResultBuilder extends SMRecognitionResultBuilderBase<SMRecognitionResultBuilder> {
	public static SMRecognitionResultBuilder instance() {
		return new SMRecognitionResultBuilder();
	}

	public SMRecognitionResultBuilder() {
		super(new SMRecognitionResult());
	}

	/**
	 * Returns the same instance on each call, so later with calls change a message that was
	 * already built.
	 */
	public SMRecognitionResult build() {
		return getInstance();
	}


	/**
	 * The payload length 24 equals the UTF-8 byte count of the sample text, whose 24 characters
	 * are all ASCII.
	 */
	public static SMRecognitionResultBuilder completeSample(){
		return SMRecognitionResultBuilder.instance()
		                 .withResult("Testowy rozpoznany tekst")
		                 .withPayloadLength(24)
		                 .withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());
	}
}
