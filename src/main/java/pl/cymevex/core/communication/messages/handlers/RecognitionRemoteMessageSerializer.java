/*
 * Serializes typed audio buffers into recognition protocol messages, choosing the message kind
 * from the buffer's position in the phrase. The first buffer of a phrase carries the full setup:
 * the audio format from the injected settings, the phrase index and recognition phase, both model
 * indexes and the client id. Middle and last buffers carry only the audio, the data type and the
 * phrase index. Model indexes and client id are mutable fields read at serialization time, so they
 * must be set before a phrase's first buffer is prepared for that phrase to carry them.
 */
package pl.cymevex.core.communication.messages.handlers;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.recognition.RMLastBufferInPhrase;
import pl.cymevex.core.communication.messages.recognition.RMLastBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.recognition.RMMiddleBufferInPhrase;
import pl.cymevex.core.communication.messages.recognition.RMMiddleBufferInPhraseBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;
import pl.cymevex.core.types.BufferWithType;

public class RecognitionRemoteMessageSerializer	implements IRemoteMessageSerializer {

	/**
	 * These three fields default to 0 until set, and are read only when a first-in-phrase buffer
	 * is built.
	 */
	private int acousticModelIndex;
	private int languageModelIndex;
	private long clientId;

	private IAudioSettings audioSettings;
	/**
	 * Stamped on every message kind, so the server sees the same subject for all buffers of a
	 * phrase.
	 */
	private AudioProcessingSubject dataType;

	public RecognitionRemoteMessageSerializer(IAudioSettings audioSettings, AudioProcessingSubject dataType) {
		this.audioSettings = audioSettings;
		this.dataType = dataType;
	}

	@Override
	public byte[] prepareMessage(BufferWithType bufferWithType) {
		// Any other buffer type throws IllegalArgumentException instead of producing bytes.
		switch (bufferWithType.getType()) {
			case FIRST_IN_PHRASE:
				return prepareFirstInPhraseBuffer(bufferWithType);
			case MIDDLE_IN_PHRASE:
				return prepareMiddleInPhraseBuffer(bufferWithType);
			case LAST_IN_PHRASE:
				return prepareLastInPhraseBuffer(bufferWithType);
			default:
				throw new IllegalArgumentException("Unexpected buffer type: " + bufferWithType.getType());
		}
	}

	private byte[] prepareFirstInPhraseBuffer(BufferWithType bufferWithType) {
		RMFirstBufferInPhrase message = RMFirstBufferInPhraseBuilder.instance().withAudioBuffer(bufferWithType.getBuffer())
				.withDataType(dataType)
				.withBytesPerSample((byte) audioSettings.getBytesPerSample())
				.withChannelsCount((byte) audioSettings.getRecorderChannelsCount())
				.withSampleRate(audioSettings.getSampleRate())
				.withIndex(bufferWithType.getPhraseIndex())
				.withRecognitionPhrase(bufferWithType.getRecognitionPhase())
				.withLanguageModelIndex(languageModelIndex)
				.withAcousticModelIndex(acousticModelIndex)
				.withClientId(clientId)
				.build();
		return message.serialize();
	}

	private byte[] prepareMiddleInPhraseBuffer(BufferWithType bufferWithType) {
		// Middle buffers repeat the data type and phrase index but no format or model fields.
		RMMiddleBufferInPhrase message = RMMiddleBufferInPhraseBuilder.instance().withAudioBuffer(bufferWithType.getBuffer())
				.withDataType(dataType)
				.withIndex(bufferWithType.getPhraseIndex())
				.build();
		return message.serialize();
	}

	private byte[] prepareLastInPhraseBuffer(BufferWithType bufferWithType) {
		// Built the same way as a middle buffer; only the message type differs.
		RMLastBufferInPhrase message = RMLastBufferInPhraseBuilder.instance().withAudioBuffer(bufferWithType.getBuffer())
				.withDataType(dataType)
				.withIndex(bufferWithType.getPhraseIndex())
				.build();
		return message.serialize();
	}

	/**
	 * Returns the acoustic model index sent in the first buffer of each phrase.
	 */
	public int getAcousticModelIndex() {
		return acousticModelIndex;
	}

	/**
	 * Read only when the next first-in-phrase buffer is built.
	 */
	public void setAcousticModelIndex(int acousticModelIndex) {
		this.acousticModelIndex = acousticModelIndex;
	}

	/**
	 * Returns the language model index sent in the first buffer of each phrase.
	 */
	public int getLanguageModelIndex() {
		return languageModelIndex;
	}

	/**
	 * Read only when the next first-in-phrase buffer is built.
	 */
	public void setLanguageModelIndex(int languageModelIndex) {
		this.languageModelIndex = languageModelIndex;
	}

	/**
	 * Returns the client identifier sent in the first buffer of each phrase.
	 */
	public long getClientId() {
		return clientId;
	}

	/**
	 * Read only when the next first-in-phrase buffer is built.
	 */
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}
}
