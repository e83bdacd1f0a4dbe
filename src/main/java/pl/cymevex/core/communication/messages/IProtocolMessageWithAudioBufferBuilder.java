/*
 * Builder steps for messages carrying an audio buffer and its data type, on top of setting the
 * index.
 */
package pl.cymevex.core.communication.messages;

import pl.cymevex.core.recognizer.AudioProcessingSubject;

public interface IProtocolMessageWithAudioBufferBuilder<T> extends IProtocolMessageWithIndexBuilder<T> {

	public T withAudioBuffer(byte[] audioBuffer);
	
	public T withDataType(AudioProcessingSubject dataType);
}
