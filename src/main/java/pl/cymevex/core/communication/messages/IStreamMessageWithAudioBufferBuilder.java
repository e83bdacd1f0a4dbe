/*
 * Extends the stream message builder with a fluent step that sets the audio buffer.
 */
package pl.cymevex.core.communication.messages;

public interface IStreamMessageWithAudioBufferBuilder<T> extends IStreamMessageBuilder<T> {

	T withAudioBuffer(byte[] audioBuffer);
}
