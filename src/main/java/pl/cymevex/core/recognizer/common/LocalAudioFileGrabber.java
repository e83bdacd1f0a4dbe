/*
 * Reads WAV files from disk and feeds their PCM data to a processing node, one phrase per file,
 * then sends one end-of-recognition marker after the last file. The header of each file is read
 * and its length checked. The data is then sent in 8192-byte chunks tagged first, middle or last
 * in phrase. The tag for each chunk is chosen from the chunk size and from the running byte count
 * compared with the file length.
 */
package pl.cymevex.core.recognizer.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.PcmToWavConverter;
import pl.cymevex.core.recognizer.nodes.IAudioProcessingNode;
import pl.cymevex.core.types.BufferWithType;

public class LocalAudioFileGrabber {

    private static final int BUFFER_SIZE = 8192;

    private static final Logger logger = LoggerFactory.getLogger(LocalAudioFileGrabber.class);

    private final IAudioProcessingNode<BufferWithType> segmentedAudioStreamConsumer;

    private final byte[] wavHeaderBuffer = new byte[PcmToWavConverter.WAV_HEADER_LENGTH];
    /**
     * Reused for every read; each chunk is copied out of it, so the next read does not overwrite
     * buffers already handed to the node.
     */
    private final byte[] pcmBuffer = new byte[BUFFER_SIZE];

    public LocalAudioFileGrabber(final IAudioProcessingNode<BufferWithType> segmentedAudioStreamConsumer) {
        this.segmentedAudioStreamConsumer = segmentedAudioStreamConsumer;
    }

    /**
     * Sends one file as one phrase. File-not-found and read errors are logged and the file is
     * skipped. A header shorter than expected throws a RuntimeException that leaves
     * startProcessing before the remaining files and the end marker are sent.
     */
    private void processSingleFile(final String audioFilePath) {
        try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(audioFilePath))) {
            final long totalFileLength = new File(audioFilePath).length();
            // Counts the header as already processed, so the running total can be compared
            // directly with the file length on disk.
            long alreadyProcessedBytes = wavHeaderBuffer.length;
            boolean isFirstInPhrase = true;

            final int headerBytesRead = inputStream.read(wavHeaderBuffer);
            if (headerBytesRead != wavHeaderBuffer.length) {
                throw new RuntimeException("Header of the file " + audioFilePath + " does not have " + wavHeaderBuffer.length + " bytes length");
            }

            int pcmBytesRead;
            // A header-only file sends no phrase buffers at all, because the first data read
            // already finds the end of the file.
            while ((pcmBytesRead = inputStream.read(pcmBuffer)) > 0) {
                alreadyProcessedBytes += pcmBytesRead;
                final byte[] currentBuffer = new byte[pcmBytesRead];
                System.arraycopy(pcmBuffer, 0, currentBuffer, 0, pcmBytesRead);
                // The first chunk is always marked first-in-phrase. When it is also the end of the
                // file, an empty last-in-phrase buffer closes the phrase.
                if (isFirstInPhrase) {
                    segmentedAudioStreamConsumer.onNextBuffer(BufferWithType.firstInPhrase(currentBuffer, -1));
                    isFirstInPhrase = false;
                    // Example: 10000 data bytes give a full 8192-byte first chunk and then a
                    // 1808-byte last chunk. With exactly 8192 data bytes the count reaches the
                    // file length on the first chunk, so an empty last buffer follows.
                    if (pcmBytesRead != BUFFER_SIZE || alreadyProcessedBytes >= totalFileLength) {
                        segmentedAudioStreamConsumer.onNextBuffer(BufferWithType.lastInPhrase(null, -1));
                    }
                } else if (pcmBytesRead != BUFFER_SIZE || alreadyProcessedBytes >= totalFileLength) {
                    segmentedAudioStreamConsumer.onNextBuffer(BufferWithType.lastInPhrase(currentBuffer, -1));
                } else {
                    segmentedAudioStreamConsumer.onNextBuffer(BufferWithType.middleInPhrase(currentBuffer, -1));
                }
            }

        } catch (FileNotFoundException e) {
            logger.error("File not found: " + audioFilePath, e);
        } catch (IOException e) {
            logger.error("Error processing single file " + audioFilePath, e);
        }

    }

    public void startProcessing(final List<String> audioFilePaths) {
        logger.info("OnRecordingStarted is to be sent");

        for (final String audioFilePath : audioFilePaths) {
            processSingleFile(audioFilePath);
        }

        // Sent after the last file, even for an empty list, to mark the end of the whole
        // recognition.
        segmentedAudioStreamConsumer.onNextBuffer(BufferWithType.lastInRecognition(null, -1));
    }


}
