package pl.cymevex.core.recognizer.tasks;

import pl.cymevex.core.recognizer.nodes.AudioStreamGrabber;

/**
 * Zadanie dla puli wątków. Uruchamia przechwytywanie strumienia audio i jego przetwarzanie przez przekazany grabber.<br /><br />
 * 
 * Istotne: funkcja {@code run} trwa przez cały czas rejestrowania dźwięku; przy wywoływaniu w puli wątków należy to
 * wziąć pod uwagę.
 */
public class AudioGrabbingAndProcessingTask implements Runnable {

	/**
	 * @param audioStreamGrabber
	 */
	public AudioGrabbingAndProcessingTask(AudioStreamGrabber audioStreamGrabber) {
		this.audioStreamGrabber = audioStreamGrabber;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Blocks for the whole recording. The task checks nothing itself, so stopping depends on
		// how the grabber is controlled.
		audioStreamGrabber.startGrabbing();
	}
	
	/** grabber (obsługa grafu przetwarzania) do wykonania przez zadanie */
	private AudioStreamGrabber audioStreamGrabber;

}
