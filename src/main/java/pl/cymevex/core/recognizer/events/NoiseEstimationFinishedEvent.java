/*
 * Mutable holder for a noise level and a computed threshold, both in decibels, plus an acceptance
 * flag. The values come from the full constructor or from setters.
 */
package pl.cymevex.core.recognizer.events;

public class NoiseEstimationFinishedEvent {

	/**
	 * Leaves both levels at 0 and isAccepted null until the setters run.
	 */
	public NoiseEstimationFinishedEvent(){
	}
	
	public NoiseEstimationFinishedEvent(int noiseLevelInDb, int calculatedThresholdInDb, Boolean isAccepted) {
		this.noiseLevelInDb = noiseLevelInDb;
		this.calculatedThresholdInDb = calculatedThresholdInDb;
		this.isAccepted = isAccepted;
	}

	public int getCalculatedThresholdInDb() {
		return calculatedThresholdInDb;
	}

	public Boolean getIsAccepted() {
		return isAccepted;
	}

	public int getNoiseLevelInDb() {
		return noiseLevelInDb;
	}

	public void setCalculatedThresholdInDb(int calculatedThresholdInDb) {
		this.calculatedThresholdInDb = calculatedThresholdInDb;
	}

	public void setIsAccepted(Boolean isAccepted) {
		this.isAccepted = isAccepted;
	}

	public void setNoiseLevelInDb(int noiseLevelInDb) {
		this.noiseLevelInDb = noiseLevelInDb;
	}

	private int noiseLevelInDb;
	private int calculatedThresholdInDb;
	/**
	 * This is a boxed Boolean, so getIsAccepted can return null, and unboxing that null into a
	 * boolean throws NullPointerException.
	 */
	private Boolean isAccepted;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [noiseLevelInDb=" + noiseLevelInDb
				+ ", calculatedThresholdInDb=" + calculatedThresholdInDb
				+ ", isAccepted=" + isAccepted
				+ "]";
	}
}
