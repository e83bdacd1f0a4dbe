package pl.cymevex.core.recognizer.noiseestimation;

public class StandardNoiseEstimationStrategy implements INoiseEstimationStrategy {

	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.noiseestimation.INoiseEstimationStrategy#calculateNoiseLevelThreshold(int)
	 */
	@Override
	public int calculateNoiseLevelThreshold(int currenNoiseLevelInDb) {
		// poniżej 40 dB próg stały 40, do 52 dB próg o 8 dB wyższy od szumu, powyżej - maksymalny
		int calculatedNoiseLevel; 
		// Example: 30 dB gives 40, 45 dB gives 53, 51 dB gives 59. From 52 dB the threshold jumps
		// to MAX_NOISE_LEVEL, 60.
		if (currenNoiseLevelInDb < 40) { 
			calculatedNoiseLevel = 40;
		} else if (currenNoiseLevelInDb < 52) {
			calculatedNoiseLevel = currenNoiseLevelInDb + 8;
		}
		else { 
			calculatedNoiseLevel = MAX_NOISE_LEVEL; 
		}
		return calculatedNoiseLevel;
	}
	
	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.noiseestimation.INoiseEstimationStrategy#isNoiseLevelAccepted(int)
	 */
	@Override
	public boolean isNoiseLevelAccepted(int noiseLevelInDb) {
		// The boundary is inclusive: 60 dB is accepted and 61 dB is rejected.
		return noiseLevelInDb <= MAX_NOISE_LEVEL;
	}
	
	/** maksymalny poziom szumu dopuszczony do rozpoczęcia rozpoznawania */
	public static final int MAX_NOISE_LEVEL = 60; // dB

}
