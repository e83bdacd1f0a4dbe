/*
 * Fills message builders with default field values: a fixed index, a generated 50-byte audio
 * buffer and the PCM data type. The self-typed generic lets chained calls keep the concrete
 * builder type.
 */
package pl.cymevex.core.communication.messages;

import pl.cymevex.core.audio.AudioBuffersGenerator;
import pl.cymevex.core.recognizer.AudioProcessingSubject;

public class CommonMessageBuilder {
	
	private static final int DEFAULT_INDEX = 1266;
	
	private static final int DEFAULT_BUFFER_LENGTH = 50;
	
	public static <B extends IProtocolMessageWithIndexBuilder<B>> B withDefaultProtocolWithIndexMessage(B builder) {
		return builder.withIndex(DEFAULT_INDEX);
	}

	public static <B extends IProtocolMessageWithAudioBufferBuilder<B>> B withDefaultProtocolWithAudioBufferMessage(B builder) {
		// A new buffer is generated on each call; the index is set first through the indexed
		// defaults.
		byte[] audioBuffer = AudioBuffersGenerator.singleRandomBufferOfLength(DEFAULT_BUFFER_LENGTH);
		return withDefaultProtocolWithIndexMessage(builder)
					.withAudioBuffer(audioBuffer)
					.withDataType(AudioProcessingSubject.PCM);
	}

	/**
	 * Stream builders get only the audio buffer, with no index or data type.
	 */
	public static <B extends IStreamMessageWithAudioBufferBuilder<B>> B withDefaultStreamWithAudioBufferMessage(B builder) {
		return builder.withAudioBuffer(AudioBuffersGenerator.singleRandomBufferOfLength(DEFAULT_BUFFER_LENGTH));
	}

}
