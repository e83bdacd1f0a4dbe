/*
 * Concrete builder for initialization messages, binding the base builder's self type to this
 * class.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.recognizer.AudioProcessingSubject;

public class SMStreamInitializationBuilder extends SMStreamInitializationBuilderBase<SMStreamInitializationBuilder> {
	public static SMStreamInitializationBuilder instance() {
		return new SMStreamInitializationBuilder();
	}

	public SMStreamInitializationBuilder() { 
		super(new SMStreamInitialization());
	}

	/**
	 * Returns the same instance on each call, so later with calls change a message that was
	 * already built.
	 */
	public SMStreamInitialization build() { 
		return getInstance();
	}

	/**
	 * Fills every audio setting and string field: 44100 samples per second, 2 bytes per sample,
	 * one channel and PCM format. withNoiseEstimation stays at its default of false, and the
	 * payload length is not set.
	 */
	public static SMStreamInitializationBuilder completeSample(){
		return SMStreamInitializationBuilder.instance()
		                  .withSampleRate(44100)
		                  .withBytesPerSample((byte)2)
		                  .withChannelsCount((byte)1)
		                  .withSpeaker("jbond")
		                  .withLanguageModel("rtg")
		                  .withSystem("clininet")
		                  .withDepartment("apteka")
		                  .withRecordSource("WEB")
		                  .withApplication("TEST_APP")
		                  .withAudioFormat(AudioProcessingSubject.PCM)
		                  .withProtocolVersion(StreamMessageProtocolUtils.supportedVersion());		                  
	}

}
