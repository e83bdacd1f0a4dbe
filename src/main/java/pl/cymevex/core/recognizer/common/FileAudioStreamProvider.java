/*
 * Plays a list of WAV files as one pulled audio stream, with a block of silence between
 * consecutive files. startProviding rewinds the path iterator and opens the first file past its
 * header. Each readAudioBuffer then returns up to bufferSize PCM bytes, and at end of file moves
 * on to the next file. hasPendingData links these steps: it turns false after the last file or a
 * read error, and from then on reads return empty arrays. Pausing comes from the base class and
 * blocks reads until resume.
 */
package pl.cymevex.core.recognizer.common;

import com.google.common.collect.Lists;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.audio.PcmToWavConverter;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.events.AudioCapturingFromFileFinishedEvent;

/**
 * Implementation that simulates an Audio Stream providing.
 *
 *     Instances of this class read from provided WAV files, inserting silence between them.
 */
public class FileAudioStreamProvider extends AbstractPausableAudioProvider {
	private static final Logger logger = LoggerFactory
			.getLogger(FileAudioStreamProvider.class);
	
	private IAudioSettings audioSettings;
	
	private String currentFilePath;

	private Collection<String> filePaths;
	private Iterator<String> filePathsIterator;

	private int bufferSize;

	private final byte[] wavHeaderBuffer = new byte[PcmToWavConverter.WAV_HEADER_LENGTH];

	private BufferedInputStream inputStream = null;

	/**
	 * Gap placed between files; createSilenceBuffer turns it into a byte count.
	 */
	private double silenceLengthInSeconds = 0.5;

	/**
	 * Starts true so the first read reaches the stream. startProviding sets it from whether any
	 * file could be opened, and it turns false once the files run out or a read fails.
	 */
	private boolean hasPendingData = true;

	private IEventBus eventBus;

	public FileAudioStreamProvider(IAudioSettings audioSettings, Collection<String> filePaths) {
		assert filePaths != null;

		this.audioSettings = audioSettings;

		this.filePaths = filePaths;
		
		this.bufferSize = audioSettings.getBufferSize();
		// Without a bus, the end of the files shows only as empty buffers and
		// hasUnprocessedPendingData returning false.
		this.eventBus = null;
	}

	public FileAudioStreamProvider(IAudioSettings audioSettings, Collection<String> filePaths, IEventBus eventBus) {
		assert filePaths != null;

		this.audioSettings = audioSettings;

		this.filePaths = filePaths;

		this.bufferSize = audioSettings.getBufferSize();
		this.eventBus = eventBus;
	}
	
	public FileAudioStreamProvider(IAudioSettings audioSettings, String filePath, IEventBus eventBus) {
		this(audioSettings, Lists.newArrayList(filePath), eventBus);
	}
	
	public FileAudioStreamProvider(IAudioSettings audioSettings, String filePath) {
		this(audioSettings, Lists.newArrayList(filePath));
	}

	@Override
	public void initialize() {
		//As no init should be required, we can provide this method empty.
	}

	@Override
	public boolean isInitialized() {
		// Needs no resources, so it checks only that there is at least one path to play.
		return filePaths != null && !filePaths.isEmpty();
	}

	@Override
	public byte[] readAudioBuffer() {
		// Once the data is used up, every further call returns an empty array, and posts the
		// finished event again each time a bus is set.
		if (!hasPendingData) {
			if (eventBus != null)
			{
				eventBus.post(new AudioCapturingFromFileFinishedEvent());
			}

			return new byte[0];
		}

	    byte[] buffer;
        try {
            // Blocks here while paused, before any bytes are taken. inputStream is opened by
            // startProviding, so that call must come first.
            suspendIfPaused();
            buffer = new byte[bufferSize];
            int returnCode = inputStream.read(buffer, 0, buffer.length);
            if (returnCode >= 0) {
                // A short read, as at the tail of a file, is trimmed so callers get only real
                // data; e.g. 700 bytes left with a 1024-byte buffer gives a 700-byte array.
                if (returnCode < bufferSize) {
                    buffer = Arrays.copyOf(buffer, returnCode);
                }
            } else {
                // End of file: the next file is opened and a silence buffer is returned in place
                // of data, which separates the files. When no file is left, an empty array ends
                // the stream.
                inputStream.close();
                hasPendingData = startProvidingNextFile();
                if (hasPendingData) {
                    buffer = createSilenceBuffer();
                } else {
                    buffer = new byte[0];
                }
            }
        } catch (IOException e) {
            logger.error("Error reading data from input stream", e);
            hasPendingData = false;
            buffer = new byte[0];
        }

		return buffer;
	}

	/**
	 * Returns true once the next path is open and past its header, and false when no paths remain.
	 * A header shorter than expected throws a RuntimeException, which is not caught here and
	 * reaches the caller.
	 */
	private boolean startProvidingNextFile() {
		try {
			if (filePathsIterator.hasNext()) {
				currentFilePath = filePathsIterator.next();
				inputStream = new BufferedInputStream(new FileInputStream(currentFilePath));

				int bytesRead = inputStream.read(wavHeaderBuffer);

				if (bytesRead != wavHeaderBuffer.length) {
					throw new RuntimeException(String.format("New File %s has been read but WAV header length is not as expected (%d vs %d)", currentFilePath, bytesRead, wavHeaderBuffer.length));
				}

				return true;
			}
		} catch (IOException e) {
			logger.error("Error reading WAV file " + currentFilePath, e);
			// The unreadable file is skipped and the next one, if any, is provided.
			return startProvidingNextFile();
		}

		return false;
	}

	/**
	 * All-zero bytes, bytesPerSecond times the silence length; e.g. 32000 bytes per second and 0.5
	 * s give 16000 bytes.
	 */
	protected byte[] createSilenceBuffer() {
		return new byte[(int) (audioSettings.getBytesPerSecond() * silenceLengthInSeconds)];
	}

	@Override
	public void release() {
		releaseInputStream();
	}

	private void releaseInputStream() {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
				filePathsIterator = filePaths.iterator();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startProviding() {
		//A clean start - the iterator should refer to the first element and a new one just read.
		filePathsIterator = filePaths.iterator();
		hasPendingData = startProvidingNextFile();
	}

	@Override
	public void stopAndRelease() {
		stopProviding();
		release();
	}

	/**
	 * Nothing to stop, since reading is driven entirely by calls to readAudioBuffer.
	 */
	@Override
	public void stopProviding() {
	}

	@Override
	public boolean hasUnprocessedPendingData() {
		return hasPendingData;
	}
}
