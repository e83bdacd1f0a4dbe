/*
 * Carries a phrase index and a millisecond offset, both set once by the constructor and exposed
 * through getters and toString.
 */
package pl.cymevex.core.recognizer.events;

public class PhraseCapturingStartedEvent {
	
	public PhraseCapturingStartedEvent(int phraseIndex, long shiftInMillis) {
		this.phraseIndex = phraseIndex;
		this.shiftInMillis = shiftInMillis;
	}
	
	public int getPhraseIndex() {
		return phraseIndex;
	}
	
	public long getShiftInMillis() {
		return shiftInMillis;
	}
	
	private int phraseIndex;
	private long shiftInMillis;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [phraseIndex=" + phraseIndex
				+ ", shiftInMillis=" + shiftInMillis
				+ "]";
	}
}
