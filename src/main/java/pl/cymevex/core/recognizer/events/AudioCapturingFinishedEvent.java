/*
 * Mutable value object holding a phrase count and a total audio duration in milliseconds. Both are
 * set by the constructor, can be changed afterwards through setters, and are printed by toString
 * for logging.
 */
package pl.cymevex.core.recognizer.events;

public class AudioCapturingFinishedEvent {
	
	public AudioCapturingFinishedEvent(int allPhrasesCount, long totalAudioDurationInMillis) {
		this.allPhrasesCount = allPhrasesCount;
		this.totalAudioDurationInMillis = totalAudioDurationInMillis;
	}
	
	public int getAllPhrasesCount() {
		return allPhrasesCount;
	}

	public void setAllPhrasesCount(int allPhrasesCount) {
		this.allPhrasesCount = allPhrasesCount;
	}

	public long getTotalAudioDurationInMillis() {
		return totalAudioDurationInMillis;
	}

	public void setTotalAudioDurationInMillis(long totalAudioDurationInMillis) {
		this.totalAudioDurationInMillis = totalAudioDurationInMillis;
	}

	private int allPhrasesCount;
	/**
	 * Held as a long, so durations beyond the int limit of 2147483647 ms, about 24.8 days, still
	 * fit.
	 */
	private long totalAudioDurationInMillis;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [allPhrasesCount=" + allPhrasesCount
				+ ", totalAudioDurationInMillis=" + totalAudioDurationInMillis
				+ "]";
	}
}
