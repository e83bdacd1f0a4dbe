package pl.cymevex.core.recognizer.common;

/**
 * Interface of listener that can get informed when audio phrase file has been processed.
 */
public interface IAudioPhraseFileProcessedListener {

    /**
     * When phrase file has been handled and saved at given path.
     *
     * @param filePath path of the saved file
     */
    void onAudioPhraseFileSaved(String filePath);

    /**
     * When recognition ends.
     */
    void onEndOfRecognition();
}
