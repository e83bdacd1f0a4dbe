/*
 * Pairs a PhraseRecognitionStatus with the phrase index it applies to, both fixed at construction.
 */
package pl.cymevex.core.recognizer.events;

import pl.cymevex.core.communication.messages.recognition.PhraseRecognitionStatus;

public class PhraseRecognitionStatusChangedEvent {
	
	public static final int INIT_PHRASE_INDEX = 0;
	
	public PhraseRecognitionStatusChangedEvent(PhraseRecognitionStatus status, int phraseIndex) {
		this.status = status;
		this.phraseIndex = phraseIndex;
	}
	
	public PhraseRecognitionStatus getStatus() {
		return status;
	}

	public int getPhraseIndex() {
		return phraseIndex;
	}
	
	public boolean isInitPhraseStatus() {
		// True only when the index equals INIT_PHRASE_INDEX; for example, index 0 gives true and
		// index 1 gives false.
		return phraseIndex == INIT_PHRASE_INDEX;
	}
	
	private PhraseRecognitionStatus status;
	private int phraseIndex;
	
	@Override
	public String toString() {
		// Calls status.name(), so a null status makes toString throw NullPointerException.
		return this.getClass().getSimpleName()
				+ " [phraseIndex=" + phraseIndex
				+ ", status=" + status.name()
				+ "]";
	}
}
