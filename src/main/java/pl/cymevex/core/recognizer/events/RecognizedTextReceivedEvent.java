/*
 * Holds recognized text for a phrase index, optionally with a suggested cut point in milliseconds
 * and per-word metadata. One constructor takes only text and index, the other takes all four
 * values. No setters change them afterwards.
 */
package pl.cymevex.core.recognizer.events;

import java.util.List;

import pl.cymevex.core.communication.messages.recognition.RecognizedWordMetadata;

public class RecognizedTextReceivedEvent {

    /**
     * Leaves suggestedCutPointInPhraseInMillis at 0 and wordsMetadata null, so callers of
     * getWordsMetadata must handle null for events built this way.
     */
    public RecognizedTextReceivedEvent(String recognizedText, int phraseIndex) {
        this.recognizedText = recognizedText;
        this.phraseIndex = phraseIndex;
    }

    public RecognizedTextReceivedEvent(String recognizedText, int phraseIndex, int suggestedCutPointInPhraseInMillis,
                                       List<RecognizedWordMetadata> wordsMetadata) {
        this.phraseIndex = phraseIndex;
        this.recognizedText = recognizedText;
        this.suggestedCutPointInPhraseInMillis = suggestedCutPointInPhraseInMillis;
        this.wordsMetadata = wordsMetadata;
    }

    public String getRecognizedText() {
        return recognizedText;
    }

    public int getPhraseIndex() {
        return phraseIndex;
    }

    public int getSuggestedCutPointInPhraseInMillis() {
        return suggestedCutPointInPhraseInMillis;
    }

    public List<RecognizedWordMetadata> getWordsMetadata() {
        return wordsMetadata;
    }

    private String recognizedText;
    private int phraseIndex;
    private int suggestedCutPointInPhraseInMillis;
    private List<RecognizedWordMetadata> wordsMetadata;

    @Override
    public String toString() {
        // For an event built with the two-argument constructor, this prints a cut point of 0 and
        // wordsMetadata=null.
        return this.getClass().getSimpleName()
                + " [phraseIndex=" + phraseIndex
                + ", recognizedText=" + recognizedText
                + ", suggestedCutPointInPhraseInMillis=" + suggestedCutPointInPhraseInMillis
                + ", wordsMetadata=" + wordsMetadata
                + "]";
    }
}
