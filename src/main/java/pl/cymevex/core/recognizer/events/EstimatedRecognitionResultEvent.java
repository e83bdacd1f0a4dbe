/*
 * Holds one recognition result tied to a phrase index: the text, a suggested cut point in
 * milliseconds within the phrase, and per-word metadata. All four values are fixed by the
 * constructor, and the class has no setters.
 */
package pl.cymevex.core.recognizer.events;

import java.util.List;

import pl.cymevex.core.communication.messages.recognition.RecognizedWordMetadata;

public class EstimatedRecognitionResultEvent {

	public EstimatedRecognitionResultEvent(String recognizedText, int phraseIndex, int suggestedCutPointInPhraseInMillis,
			List<RecognizedWordMetadata> wordsMetadata) {
		this.phraseIndex = phraseIndex;
		this.recognizedText = recognizedText;
		this.suggestedCutPointInPhraseInMillis = suggestedCutPointInPhraseInMillis;
		// The list reference is stored as given, so changes the caller later makes to that list
		// show through getWordsMetadata.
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
		// The list is printed with its own toString, so this output depends on how
		// RecognizedWordMetadata renders itself.
		return this.getClass().getSimpleName()
				+ " [phraseIndex=" + phraseIndex
				+ ", recognizedText=" + recognizedText
				+ ", suggestedCutPointInPhraseInMillis=" + suggestedCutPointInPhraseInMillis
				+ ", wordsMetadata=" + wordsMetadata
				+ "]";
	}
}
