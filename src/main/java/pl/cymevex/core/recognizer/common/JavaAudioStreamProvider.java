/*
 * Captures live microphone audio through Java Sound and returns it in buffers of the configured
 * size. initialize opens a TargetDataLine in signed little-endian PCM, using the sample rate,
 * sample size and channel count from the settings. startProviding starts the line and a watchdog
 * thread, and readAudioBuffer pulls from the line. The reader and the watchdog share the volatile
 * flags wasAudioRead and stopThread. Each read sets wasAudioRead; the watchdog clears it every
 * period and gives up, posting MicrophoneUnpluggedEvent, when a period passes with no read while
 * the line runs.
 */
package pl.cymevex.core.recognizer.common;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.StandardAudioSettings;
import pl.cymevex.core.bus.EventBusProvider;
import pl.cymevex.core.recognizer.events.MicrophoneUnpluggedEvent;

/**
 * Implementation that wraps an Audio Stream providing written in Java Sound implementation.
 */
public class JavaAudioStreamProvider implements IAudioStreamProvider {

    /**
     * Period in milliseconds of checking whether audio is still being read from the microphone.
     */
    private static final int MICROPHONE_STATE_CHECKING_PERIOD = 1500;
	private static final Logger logger = LoggerFactory.getLogger(JavaAudioStreamProvider.class);

	protected TargetDataLine dataLine;

	private volatile boolean stopThread = false;

    private AudioFormat audioFormat;

	private StandardAudioSettings audioSettings;

	private volatile boolean wasAudioRead;

    public JavaAudioStreamProvider(StandardAudioSettings audioSettings) {
		this.audioSettings = audioSettings;
        this.audioFormat = getAudioFormat(audioSettings);
    }

    private AudioFormat getAudioFormat(final StandardAudioSettings audioSettings){
        float sampleRate = audioSettings.getSampleRate();
        int sampleSizeInBits = audioSettings.getBitsPerSample();
        int channels = audioSettings.getChannelsCount();
        boolean signed = true;
        boolean bigEndian = false;

       return new AudioFormat(sampleRate, sampleSizeInBits, channels, signed, bigEndian);
    }

	@Override
	public void initialize() throws IllegalArgumentException {
        DataLine.Info info = new DataLine.Info(TargetDataLine.class, audioFormat);

		try {
			dataLine = (TargetDataLine) AudioSystem.getLine(info);
			// The line buffer is five read buffers long; e.g. a 3200-byte read buffer gives 16000
			// bytes. A LineUnavailableException is only logged; if getLine threw it, dataLine
			// stays null and isInitialized reports false.
			dataLine.open(audioFormat, audioSettings.getBufferSize() * 5);

		} catch (LineUnavailableException e) {
			logger.error("Cannot initialize DataLine for params: " + info, e);
		}
	}

	@Override
	public boolean isInitialized() {
		return dataLine != null;
	}

	@Override
	public byte[] readAudioBuffer() {
		if (dataLine != null) {
			byte[] buffer = new byte[audioSettings.getBufferSize()];

			// TargetDataLine.read blocks until the requested bytes arrive or the line is stopped
			// or closed. Any shortfall is trimmed off the array.
			int returnCode = dataLine.read(buffer, 0, buffer.length);
			if (returnCode >= 0) {
				if (returnCode < audioSettings.getBufferSize()) {
					buffer = Arrays.copyOf(buffer, returnCode);
				}

                // Tells the watchdog that the microphone delivered data during the current
                // checking period.
                wasAudioRead = true;
				return buffer;
			}
		}
		// Null both when no line is open and on a negative read count.
		return null;
	}

	@Override
	public void release() {
		if (dataLine != null) {
            // Makes the watchdog leave its loop after its current sleep. Set first, as the
            // watchdog reads dataLine only while this flag is clear.
            stopThread = true;
			if (dataLine.isRunning()) {
				dataLine.stop();
			}
			dataLine.close();
			dataLine = null;
		}
	}

	@Override
	public void startProviding() {
		// Must follow an initialize that opened a line. wasAudioRead is set so the first watchdog
		// period is not counted as silence. stopThread is cleared so a provider that was released
		// earlier can start again.
		dataLine.start();
        wasAudioRead = true;
        stopThread = false;
        // Each call creates its own single-thread executor, which the watchdog shuts down itself
        // when it ends.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // Watches the microphone and reports it as unplugged when no audio has been read within a checking period.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // A line that is not running, e.g. after stopProviding, keeps the loop going
                // without data, so a stop is not taken as unplugging. If the line runs and nothing
                // is read for 1500 ms, the flag stays false and the loop exits.
                while (!stopThread && (wasAudioRead || !dataLine.isRunning())){
                    wasAudioRead = false;
                    try {
                        Thread.sleep(MICROPHONE_STATE_CHECKING_PERIOD);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after a silent period or after release set stopThread. The event is
                // posted only in the first case, but whenever nothing was read the provider is
                // also released.
                if (!wasAudioRead){
                    if(!stopThread){
                        EventBusProvider.getInstance().post(new MicrophoneUnpluggedEvent());
                    }

                    stopAndRelease();
                }
                executorService.shutdownNow();
            }

        });

	}

	@Override
	public void stopProviding() {
		// Stops capture but keeps the line open. A stopped line keeps the watchdog waiting rather
		// than reporting the microphone as unplugged.
		if(dataLine != null)
		{
			dataLine.stop();
		}
	}

	@Override
	public void stopAndRelease() {
		release();
	}

	@Override
	public boolean hasUnprocessedPendingData() {
		return false;
	}

    @Override public void pause() {
        //Pausing is not supported by this provider.
    }

    @Override public void resume() {
        //Pausing is not supported by this provider.
    }
}
