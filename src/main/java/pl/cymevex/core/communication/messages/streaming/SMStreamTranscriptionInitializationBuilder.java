/*
 * Concrete fluent builder for SMStreamTranscriptionInitialization; it closes the self-typed
 * generic of its base so that each with call returns this builder type.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.recognizer.AudioProcessingSubject;

public class SMStreamTranscriptionInitializationBuilder
	extends SMStreamTranscriptionInitializationBuilderBase<SMStreamTranscriptionInitializationBuilder> {
	
	public static SMStreamTranscriptionInitializationBuilder sMStreamTranscriptionInitialization() {
		return new SMStreamTranscriptionInitializationBuilder();
	}
	
	public SMStreamTranscriptionInitializationBuilder() {
		super(new SMStreamTranscriptionInitialization());
	}
	
	/**
	 * Returns the builder's own instance, not a copy, so with calls made after build still change
	 * the returned message.
	 */
	public SMStreamTranscriptionInitialization build() {
		return getInstance();
	}
	
	/**
	 * Fills every field with sample values except the noise flag and payload length, which keep
	 * the new message's starting values. The task id is explicitly null, so it is written as a
	 * zero-length field.
	 */
	public static SMStreamTranscriptionInitializationBuilder completeSMStreamTranscriptionInitialization() {
		return sMStreamTranscriptionInitialization()
			.withSampleRate(44100)
			.withBytesPerSample((byte) 2)
			.withChannelsCount((byte) 1)
			.withSpeaker("exampleUser")
			.withLanguageModel("OGOLNY")
			.withSystem("SYS1")
			.withDepartment("JED1")
			.withRecordSource("WEBREC")
			.withApplication("TEST_APP")
			.withAudioFormat(AudioProcessingSubject.PCM)
			.withExternalMetadata("<XML>TEST</XML>")
			.withTranscriptionTaskId(null)
			.withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());
	}
}
