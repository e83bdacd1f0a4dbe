package pl.cymevex.core.recognizer.noiseestimation;

/**
 * Holds how long to measure noise and which strategy judges the result. The no-arg constructor
 * leaves the duration at 0.0 and the strategy null. NoiseEstimationTask calls the strategy without
 * a null check, so set both before use.
 */
public class NoiseLevelEstimationParameters {

	/**
	 * @param estimationDurationInSeconds
	 */
	public NoiseLevelEstimationParameters(double estimationDurationInSeconds) {
		// Without an explicit strategy, StandardNoiseEstimationStrategy is used.
		this(estimationDurationInSeconds, new StandardNoiseEstimationStrategy());
	}
	
	/**
	 * @param estimationDurationInSeconds
	 * @param noiseEstimationStrategy
	 */
	public NoiseLevelEstimationParameters(double estimationDurationInSeconds, INoiseEstimationStrategy noiseEstimationStrategy) {
		super();
		this.estimationDurationInSeconds = estimationDurationInSeconds;
		this.noiseEstimationStrategy = noiseEstimationStrategy;
	}

	public NoiseLevelEstimationParameters() {
	}

	public double getEstimationDurationInSeconds() {
		return estimationDurationInSeconds;
	}

	public INoiseEstimationStrategy getNoiseEstimationStrategy() {
		return noiseEstimationStrategy;
	}

	public void setEstimationDurationInSeconds(double estimationDurationInSeconds) {
		this.estimationDurationInSeconds = estimationDurationInSeconds;
	}

	public void setNoiseEstimationStrategy(INoiseEstimationStrategy noiseEstimationStrategy) {
		this.noiseEstimationStrategy = noiseEstimationStrategy;
	}

	/** czas przeznaczony na pomiar poziomu szumu (liczony w sekundach) */
	private double estimationDurationInSeconds;
	
	/** odpowiada za algorytm estymacji szumu (zamiana dB na poziom do użycia w rozpoznawaniu) 
	 *  oraz ewentualne odrzucenie zmierzonego poziomu szumu */
	private INoiseEstimationStrategy noiseEstimationStrategy;
}
