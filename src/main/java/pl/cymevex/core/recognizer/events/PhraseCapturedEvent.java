/*
 * Describes one captured phrase by its index, its start offset in milliseconds and its duration,
 * all fixed at construction.
 */
package pl.cymevex.core.recognizer.events;

public class PhraseCapturedEvent {

	public PhraseCapturedEvent(int phraseIndex, long shiftAtPhraseBeginInMillis, long phraseDurationInMillis) {
		this.phraseIndex = phraseIndex;
		this.shiftAtPhraseBeginInMillis = shiftAtPhraseBeginInMillis;
		this.phraseDurationInMillis = phraseDurationInMillis;
	}

	public int getPhraseIndex() {
		return phraseIndex;
	}
	
	public long getPhraseDurationInMillis() {
		return phraseDurationInMillis;
	}

	public long getShiftAtPhraseBeginInMillis() {
		return shiftAtPhraseBeginInMillis;
	}

	/**
	 * The end offset is begin plus duration; for example, a phrase starting at 1500 ms and lasting
	 * 800 ms ends at 2300 ms. The value is computed on each call, not stored.
	 */
	public long computeShiftAtPhraseEndInMillis() {
		return shiftAtPhraseBeginInMillis + phraseDurationInMillis;
	}

	private int phraseIndex;
	private long shiftAtPhraseBeginInMillis;
	private long phraseDurationInMillis;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [phraseIndex=" + phraseIndex
				+ ", shiftAtPhraseBeginInMillis=" + shiftAtPhraseBeginInMillis
				+ ", phraseDurationInMillis=" + phraseDurationInMillis
				+ "]";
	}
}
