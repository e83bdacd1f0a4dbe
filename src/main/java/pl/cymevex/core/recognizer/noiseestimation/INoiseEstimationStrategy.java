package pl.cymevex.core.recognizer.noiseestimation;

/**
 * Strategia estymacji szumu; <br />
 * implementacja strategii jest zamienna - przeliczenie dB na próg szumu oraz decyzja o odrzuceniu zbyt dużego
 * szumu są umieszczone w osobnych algorytmach (klasach)
 */
public interface INoiseEstimationStrategy {
	/**
	 * @param noiseLevelInDb bieżący poziom szumu w dB
	 * @return przeliczony na poziom szumu - do użycia w rozpoznawaniu
	 */
	int calculateNoiseLevelThreshold(int noiseLevelInDb);
	
	/**
	 * @param noiseLevelInDb bieżący poziom szumu w dB
	 * @return będzie zawsze TRUE gdy algorytm nie ma ograniczeń - jest domyślnym zachowaniem.
	 * Istnieje możliwość zdecydowania po zmierzeniu szumu o braku możliwości aktywacji rozpoznawania - np. gdy poziom szumu jest zbyt duży,
	 * a pomiary zaszumienia i/lub jego filtracja są niemiarodajne
	 */
	boolean isNoiseLevelAccepted(int noiseLevelInDb);
}
