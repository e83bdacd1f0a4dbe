/*
 * Collects the byte arrays of a phrase from FIRST_IN_PHRASE through LAST_IN_PHRASE, then joins
 * them, converts them to WAV using the given audio settings and writes a file with a
 * timestamp-based name in the destination folder. The saved file name, or null when writing fails,
 * goes to an optional listener, which is also told when LAST_IN_RECOGNITION arrives. Every buffer
 * is forwarded downstream whether or not persisting is active. The destination folder should be
 * set before a phrase ends, since it is read when the file is written.
 */
package pl.cymevex.core.recognizer.nodes;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.commons.misc.CollectionHelper;
import pl.cymevex.commons.misc.FileSystemHelper;
import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.audio.PcmToWavConverter;
import pl.cymevex.core.recognizer.common.IAudioPhraseFileProcessedListener;
import pl.cymevex.core.types.BufferType;
import pl.cymevex.core.types.BufferWithType;

public class AudioPhrasePersiter extends AbstractAudioProcessingNode<BufferWithType, BufferWithType> {
    private static final Logger logger = LoggerFactory.getLogger(AudioPhrasePersiter.class);

    private String destinationFolderPath;
    private String filesPrefix;

    private IAudioPhraseFileProcessedListener phraseFileProcessedListener;
    /**
     * Chunks of the phrase in progress; cleared only when a FIRST_IN_PHRASE arrives.
     */
    private final List<byte[]> audioPhraseBuffer = new LinkedList<byte[]>();
    /**
     * When false, buffers pass straight through without being collected or saved.
     */
    private boolean isActive = true;
    private final IAudioSettings audioSettings;

    public AudioPhrasePersiter(IAudioSettings audioSettings) {
        this.audioSettings = audioSettings;
    }

    public String getDestinationFolderPath() {
        return destinationFolderPath;
    }

    public IAudioPhraseFileProcessedListener getPhraseFileProcessedListener() {
        return phraseFileProcessedListener;
    }

    @Override
    public void onNextBuffer(BufferWithType bufferWithType) {
        // Only logged; the buffer is still handled and forwarded.
        if (bufferWithType.getType() == BufferType.MIDDLE_IN_PHRASE &&
                (bufferWithType.getBuffer() == null || bufferWithType.getBuffer().length == 0)) {
            logger.error("!!!!!!!!!!!!!!!!!!!!!! ------------------------ BufferWithType#middleInPhrase is empty or null: {}", bufferWithType);
        }
        if (isActive) {
            switch (bufferWithType.getType()) {
                case FIRST_IN_PHRASE:
                    // Starts a fresh phrase and drops any chunks left from one that never ended.
                    audioPhraseBuffer.clear();

                    if (bufferWithType.getBuffer() != null) {
                        audioPhraseBuffer.add(bufferWithType.getBuffer());
                    }
                    break;
                case MIDDLE_IN_PHRASE:
                    if (bufferWithType.getBuffer() != null) {
                        audioPhraseBuffer.add(bufferWithType.getBuffer());
                    }
                    break;
                case LAST_IN_PHRASE:
                    if (bufferWithType.getBuffer() != null) {
                        audioPhraseBuffer.add(bufferWithType.getBuffer());
                    }
                    // Null chunks are skipped above, so an end marker without data, like the one
                    // the segmenter sends, saves just the chunks collected so far.
                    String savedFileName = savePhraseToFile(CollectionHelper.flattenByteCollection(audioPhraseBuffer),
                            bufferWithType.getPhraseIndex());
                    logger.debug("LAST_IN_PHRASE event to be sent");
                    if (phraseFileProcessedListener != null) {
                        phraseFileProcessedListener.onAudioPhraseFileSaved(savedFileName);
                    }
                    break;
                case LAST_IN_RECOGNITION:
                    logger.info("LAST_IN_RECOGNITION event to be sent");
                    if (phraseFileProcessedListener != null) {
                        phraseFileProcessedListener.onEndOfRecognition();
                    }
                    break;
            }
        }
        forwardBufferToFollowingNodes(bufferWithType);
    }

    /**
     * With a non-empty prefix, the prefix plus the phrase index in parentheses is passed into the
     * timestamp-based name. Returns the file name, or null when opening or writing fails, since
     * the exceptions are printed and not thrown.
     */
    private String savePhraseToFile(byte[] bufferedAudioPhrase, int phraseIndex) {
        try {
            PcmToWavConverter pcmToWavConverter = new PcmToWavConverter(audioSettings);
            FileSystemHelper.getOrCreateFolder(destinationFolderPath);
            String fileName;
            if((filesPrefix != null) && !filesPrefix.isEmpty()) {
                fileName = FileSystemHelper.generateTimestampBasedFileName(destinationFolderPath,
                        filesPrefix+"("+phraseIndex+") ", ".wav", true);
            } else {
                fileName = FileSystemHelper.generateTimestampBasedFileName(
                        destinationFolderPath, ".wav", true);
            }
            // try-with-resources closes the stream even when the write fails.
            try (FileOutputStream outputStream = new FileOutputStream(fileName)) {
                outputStream.write(pcmToWavConverter.convert(bufferedAudioPhrase));
            }
            logger.info("File '{}' saved for recognition", fileName);
            return fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setDestinationFolderPath(String destinationFolderPath) {
        this.destinationFolderPath = destinationFolderPath;
    }

    public void setPhraseFileProcessedListener(IAudioPhraseFileProcessedListener phraseFileProcessedListener) {
        this.phraseFileProcessedListener = phraseFileProcessedListener;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setFilesPrefix(String filesPrefix) {
        this.filesPrefix = filesPrefix;
    }
}
