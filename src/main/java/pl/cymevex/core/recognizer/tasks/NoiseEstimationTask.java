package pl.cymevex.core.recognizer.tasks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.audio.IRecordController;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.events.AudioStreamNotAvailableEvent;
import pl.cymevex.core.recognizer.events.NoiseEstimationFinishedEvent;
import pl.cymevex.core.recognizer.nodes.AudioStreamGrabber;
import pl.cymevex.core.recognizer.nodes.NoiseVolumeLevelEstimator;
import pl.cymevex.core.recognizer.noiseestimation.INoiseEstimationStrategy;
import pl.cymevex.core.recognizer.noiseestimation.NoiseLevelEstimationParameters;

/**
 * Zadanie do estymacji poziomu szumu. Inicjalizacja na podstawie parametrów estymacji i interesującej nas strategii.
 * 
 */
public class NoiseEstimationTask implements Runnable {

	/**
	 * @param noiseLevelEstimationParameters
	 * @param eventBus
	 * @param audioStreamProvider
	 * @param audioSettings
	 */
	public NoiseEstimationTask(NoiseLevelEstimationParameters noiseLevelEstimationParameters, IEventBus eventBus, IAudioStreamProvider audioStreamProvider,
			IAudioSettings audioSettings) {
		this.estimationParams = noiseLevelEstimationParameters;
		this.eventBus = eventBus;
		this.audioStreamProvider = audioStreamProvider;
		this.audioSettings = audioSettings;
		// Checked only with assertions enabled. run posts to eventBus unchecked once the stream is
		// initialized.
		assert eventBus != null;
	}

	/**
	 * Procedura do obsługi możliwego niezainicjalizowanego strumienia danych audio.
	 * W takim przypadku na bus wysyłane jest zdarzenie {@link AudioStreamNotAvailableEvent}.
	 *  
	 * @return stan strumienia audio - czy zainicjalizowany i możliwy do użycia
	 */
	private boolean handleUninitializedAudioRecord() {
		boolean isInitialized = audioStreamProvider.isInitialized(); 
		if (!isInitialized && eventBus != null) {
			// raise event bus event 
			eventBus.post(new AudioStreamNotAvailableEvent());
		}
    	return isInitialized;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		logger.debug("Noise estimation - beginning");
		NoiseVolumeLevelEstimator noiseLevelEstimator = new NoiseVolumeLevelEstimator(null);
		// The controller reports recording until this thread is interrupted. An interrupt
		// is therefore the only way to stop grabbing from outside.
		AudioStreamGrabber audioGrabberForNoiseEstimation = new AudioStreamGrabber(audioStreamProvider, audioSettings, noiseLevelEstimator, alwaysRecordingController);
		audioGrabberForNoiseEstimation.setReleaseAudioRecord(false); // strumień audio nie jest zwalniany po pomiarze
		// If the stream is not initialized, only AudioStreamNotAvailableEvent is posted and no
		// NoiseEstimationFinishedEvent follows. Listeners must handle both outcomes.
		if (handleUninitializedAudioRecord()) { // test inicjalizacji strumienia rzuca event na bus jeśli coś nie tak
			// Providing starts only after the initialization check has passed.
			audioStreamProvider.startProviding();
			logger.debug("Noise estimation - before grabbing");
			// The duration is read from the parameters when run executes, so setter changes
			// made before then take effect.
			audioGrabberForNoiseEstimation.startGrabbing(estimationParams.getEstimationDurationInSeconds());
			logger.debug("Noise estimation - after grabbing");
			// Read after grabbing returns, so it reflects only the audio grabbed in this run.
			int noiseVolumeLevelInDb = noiseLevelEstimator.estimateVolumeLevelInDb();
			// Must be non-null. Parameters built with the no-arg constructor carry no
			// strategy.
			INoiseEstimationStrategy estimationStrategy = estimationParams.getNoiseEstimationStrategy();
			// Acceptance is checked before the threshold is computed. A rejected level is
			// posted with threshold 0 and false, so listeners must check the flag before using
			// the threshold.
			if (estimationStrategy.isNoiseLevelAccepted(noiseVolumeLevelInDb)) {
				int calculatedNoiseLevelThreshold = estimationStrategy.calculateNoiseLevelThreshold(noiseVolumeLevelInDb);
				eventBus.post(new NoiseEstimationFinishedEvent(noiseVolumeLevelInDb, calculatedNoiseLevelThreshold, true));
			} else { // poziom szumu odrzucony
				eventBus.post(new NoiseEstimationFinishedEvent(noiseVolumeLevelInDb, /* calculatedNoiseLevelThreshold =*/0, false));
			}
		}
	}
	
	/** logger */
	private static final Logger logger = LoggerFactory.getLogger(NoiseEstimationTask.class);
	
	/** strategia estymacji poziomu szumu oraz parametry estymacji */
	private final NoiseLevelEstimationParameters estimationParams;

	/** event bus for several audio-related events <br /> 
	 * mostly used for monitoring of audio signal processing (e.g. change of recording state)
	 */
	private final IEventBus eventBus;
	
	/** dostawca strumienia audio */
	private final IAudioStreamProvider audioStreamProvider;
	
	/** parametry strumienia audio wykorzystane do rejestracji szumu */
	private final IAudioSettings audioSettings;
	
	/** niestandardowa implementacja kontrolera rejestrowania - wykorzystywana w celu przekazania do AudioGrabbera - za zatrzymywanie 
	 * odpowiada jedynie stan aktualnego wątku (wywołanie metody interrupt() na nim)
	 */
	private final IRecordController alwaysRecordingController = new IRecordController() {
		@Override
		public boolean isRecording() {
			// isInterrupted does not clear the flag, so once this thread is interrupted, this
			// keeps returning false.
			return !Thread.currentThread().isInterrupted();
		}
	};
}
