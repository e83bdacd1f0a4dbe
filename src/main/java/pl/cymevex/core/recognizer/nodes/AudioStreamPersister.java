/*
 * Passes each audio buffer on unchanged to the following nodes and, while active, also writes it
 * to a raw PCM file beside the configured audio path. The file is opened only in
 * onCapturingStarted, so the active flag and audioFilePath must be set before capture starts. When
 * capture stops, the PCM file is closed, converted into the file at audioFilePath with the
 * injected audio settings, and then deleted. If the file cannot be opened, buffers are still
 * forwarded but nothing is written or converted.
 */
package pl.cymevex.core.recognizer.nodes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.commons.misc.FileSystemHelper;
import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.audio.PcmToWavConverter;

public class AudioStreamPersister extends AbstractAudioProcessingNode<byte[], byte[]> {

    private static final Logger logger = LoggerFactory.getLogger(AudioStreamPersister.class);

    private boolean isActive = false;
    private String audioFilePath;
    private String pcmFilePath;
    private FileOutputStream pcmFileOutputStream;
    private final IAudioSettings audioSettings;

    public AudioStreamPersister(IAudioSettings audioSettings) {
        this.audioSettings = audioSettings;
    }

    @Override
    public void onCapturingStarted() {
        if (isActive) {
            try {
                // The PCM file keeps the audio path and only swaps the extension, e.g. "rec/a.wav"
                // gives "rec/a.pcm", so both files share one folder.
                pcmFilePath = FilenameUtils.removeExtension(audioFilePath) + ".pcm";
                // Creating the audio file's parent folder also covers the PCM file, since both sit
                // in the same directory.
                FileSystemHelper.getOrCreateFolder(new File(audioFilePath).getParent());
                pcmFileOutputStream = new FileOutputStream(pcmFilePath);

            } catch (FileNotFoundException e) {
                logger.error("Cannot create file '" + pcmFilePath + "' for saving audio stream", e);
                // A null stream makes onNextBuffer skip writing and onCapturingStopped skip
                // closing and conversion for this capture.
                pcmFileOutputStream = null;
            }
        }

        forwardCapturingStartedToFollowingNodes();
    }

    @Override
    public void onCapturingStopped() {

        // An open stream is closed even if the node was deactivated during the capture. A failed
        // close skips the WAV conversion, so the .pcm file stays on disk.
        if (pcmFileOutputStream != null) {
            try {
                pcmFileOutputStream.close();
                pcmFileOutputStream = null;
                convertPcmToWavFile();

            } catch (IOException e) {
                logger.error("Cannot close file '" + pcmFilePath + "' while saving audio stream", e);
            }
        }

        forwardCapturingStoppedToFollowingNodes();
    }

    @Override
    public void onNextBuffer(byte[] buffer) {
        // Clearing isActive mid-capture stops further writes, but the stream already open is still
        // closed and converted at stop.
        if (isActive && pcmFileOutputStream != null && buffer != null) {
            try {
                pcmFileOutputStream.write(buffer);

            } catch (IOException e) {
                logger.error("Cannot append next audio buffer to '" + pcmFilePath + "'", e);
            }
        }

        // Forwarding happens whether or not the write succeeded, so persistence never blocks the
        // rest of the chain.
        forwardBufferToFollowingNodes(buffer);
    }

    private void convertPcmToWavFile() {
        try {
            PcmToWavConverter pcmToWavConverter = new PcmToWavConverter(audioSettings);
            pcmToWavConverter.convertFile(pcmFilePath, audioFilePath);
			// The PCM file is deleted only after a successful conversion and stays on disk if
			// conversion throws; the delete result is ignored.
			new File(pcmFilePath).delete();
		} catch (IOException e) {
            logger.error("Cannot convert PCM file '" + pcmFilePath + "' to WAV file '" + audioFilePath + "'", e);
        }
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Takes effect on file opening only at the next onCapturingStarted, though writing checks it
     * per buffer.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }
}
