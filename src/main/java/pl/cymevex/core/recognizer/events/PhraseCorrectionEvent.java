/*
 * Gives replacement timing for a phrase index, a new start offset and a new duration, both in
 * milliseconds and fixed at construction.
 */
package pl.cymevex.core.recognizer.events;

public class PhraseCorrectionEvent {

	/**
	 * Arguments are stored as given, with no check that the duration is non-negative or that the
	 * index refers to an existing phrase.
	 */
	public PhraseCorrectionEvent(int phraseIndex, long newShiftAtPhraseBeginInMillis, long newPhraseDurationInMillis) {
		this.phraseIndex = phraseIndex;
		this.newShiftAtPhraseBeginInMillis = newShiftAtPhraseBeginInMillis;
		this.newPhraseDurationInMillis = newPhraseDurationInMillis;
	}

	public int getPhraseIndex() {
		return phraseIndex;
	}

	public long getNewShiftAtPhraseBeginInMillis() {
		return newShiftAtPhraseBeginInMillis;
	}

	public long getNewPhraseDurationInMillis() {
		return newPhraseDurationInMillis;
	}

	private int phraseIndex;
	private long newShiftAtPhraseBeginInMillis;
	private long newPhraseDurationInMillis;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [phraseIndex=" + phraseIndex
				+ ", newShiftAtPhraseBeginInMillis=" + newShiftAtPhraseBeginInMillis
				+ ", newPhraseDurationInMillis=" + newPhraseDurationInMillis
				+ "]";
	}
	
}
