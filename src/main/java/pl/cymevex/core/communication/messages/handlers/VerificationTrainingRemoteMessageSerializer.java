/*
 * Serializes typed audio buffers into verification-training protocol messages, choosing the
 * message kind from the buffer's position in the phrase. The first buffer carries the audio format
 * from the audio settings, the phrase index, the speaker index, a token and the client id. Middle
 * and last buffers carry only the audio, the data type and the phrase index. Speaker index, token,
 * client id and audio settings are mutable and read at serialization time, so they must be set
 * before a phrase's first buffer is prepared.
 */
package pl.cymevex.core.communication.messages.handlers;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.verification.training.VTMLastBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.training.VTMLastBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.verification.training.VTMMiddleBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.training.VTMMiddleBufferInPhraseBuilder;
import pl.cymevex.core.recognizer.AudioProcessingSubject;
import pl.cymevex.core.types.BufferWithType;

public class VerificationTrainingRemoteMessageSerializer	implements IRemoteMessageSerializer {

	/**
	 * The numeric fields default to 0 until set, and are read only when a first-in-phrase buffer
	 * is built.
	 */
	private long clientId;
	private int speakerIndex;
	/**
	 * Stays null until setToken is called; it is passed as-is into the first buffer of each
	 * phrase.
	 */
	private String token;

	private IAudioSettings audioSettings;
	private AudioProcessingSubject dataType;

	public VerificationTrainingRemoteMessageSerializer(IAudioSettings audioSettings, AudioProcessingSubject dataType) {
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
		VTMFirstBufferInPhrase message = VTMFirstBufferInPhraseBuilder.instance()
				.withAudioBuffer(bufferWithType.getBuffer())
				.withDataType(dataType)
				.withBytesPerSample((byte) audioSettings.getBytesPerSample())
				.withChannelsCount((byte) audioSettings.getRecorderChannelsCount())
				.withSampleRate(audioSettings.getSampleRate())
				.withIndex(bufferWithType.getPhraseIndex())
				.withSpeakerIndex(speakerIndex)
				.withToken(token)
				.withClientId(clientId)
				.build();
		return message.serialize();
	}

	private byte[] prepareMiddleInPhraseBuffer(BufferWithType bufferWithType) {
		// Middle buffers carry no format, speaker, token or client fields.
		VTMMiddleBufferInPhrase message = VTMMiddleBufferInPhraseBuilder.instance()
				.withAudioBuffer(bufferWithType.getBuffer())
				.withDataType(dataType)
				.withIndex(bufferWithType.getPhraseIndex())
				.build();
		return message.serialize();
	}

	private byte[] prepareLastInPhraseBuffer(BufferWithType bufferWithType) {
		// Built the same way as a middle buffer; only the message type differs.
		VTMLastBufferInPhrase message = VTMLastBufferInPhraseBuilder.instance()
				.withAudioBuffer(bufferWithType.getBuffer())
				.withDataType(dataType)
				.withIndex(bufferWithType.getPhraseIndex())
				.build();
		return message.serialize();
	}

	/**
	 * Returns the speaker index sent in the first buffer of each phrase.
	 */
	public int getSpeakerIndex() {
		return speakerIndex;
	}

	/**
	 * Read only when the next first-in-phrase buffer is built.
	 */
	public void setSpeakerIndex(int speakerIndex) {
		this.speakerIndex = speakerIndex;
	}

	public IAudioSettings getAudioSettings() {
		return audioSettings;
	}

	/**
	 * Only first-in-phrase buffers read the settings, so a null value here makes the next first
	 * buffer throw NullPointerException.
	 */
	public void setAudioSettings(IAudioSettings audioSettings) {
		this.audioSettings = audioSettings;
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

	public String getToken() {
		return token;
	}

	/**
	 * Read only when the next first-in-phrase buffer is built; an unset token is sent as null to
	 * the builder.
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
