/*
 * Wraps an Android AudioRecord on the microphone as the audio source for the recognizers,
 * configured from AudioSettings. initialize must run before startProviding, stopProviding or
 * readAudioBuffer, because those use the recorder without a null check. release and stopAndRelease
 * drop the recorder, so initialize must run again before reuse.
 */
package pl.cymevex.base.core.recognizer;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.base.audio.AudioSettings;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;

public class AndroidAudioStreamProvider implements IAudioStreamProvider{

	private static final Logger logger = LoggerFactory.getLogger(AndroidAudioStreamProvider.class);
	private final AudioSettings audioSettings;
	private AudioRecord audioRecord;
	/**
	 * Byte size of the recorder's own buffer and of every array that readAudioBuffer returns,
	 * fixed at construction.
	 */
	int bufferSize;

	public AndroidAudioStreamProvider(AudioSettings audioSettings){
		this.audioSettings = audioSettings;
		this.bufferSize = audioSettings.getBufferSize();
	}
	
	@Override
	public void startProviding() {
		// A repeated start while already recording does not call startRecording again; it only
		// logs a warning.
		if(audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
			audioRecord.startRecording();
		}else{
			logger.warn("AudioRecord is already recording");
		}
	}

	@Override
	public void stopProviding() {
		audioRecord.stop();
	}

	@Override
	public void initialize() {
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioSettings.getSampleRate(), audioSettings.getRecorderChannelsCode(), audioSettings.getAudioEncodingCode(), bufferSize);
	}

	@Override
	public void release() {
		if(audioRecord != null){
			audioRecord.release();
			audioRecord = null;
		}
	}

	@Override
	public boolean isInitialized() {
		// False before initialize and after release, and also when the AudioRecord constructor
		// could not set up the device, which leaves it in STATE_UNINITIALIZED.
		return audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED;
	}

	@Override
	public void pause() {
		// do nothing - AudioRecord does not allow for pause
	}

	@Override
	public void resume() {
		// do nothing - AudioRecord does not allow for pause
	}

	@Override
	public void stopAndRelease() {
		stopProviding();
		release();
	}

	@Override
	public byte[] readAudioBuffer() {
		byte[] buffer = new byte[bufferSize];

		// The array keeps bufferSize bytes even when read fills fewer; a negative code is an error
		// and yields null.
		int returnCode = audioRecord.read(buffer, 0, buffer.length);
        if (returnCode < 0) {
        	logger.error("Error reading audio buffer from AudioRecord. Return code: {}", returnCode);
            buffer = null;
        } 		
		
        return buffer;
	}

	@Override
	public boolean hasUnprocessedPendingData() {
		return false;
	}
	
	
}
