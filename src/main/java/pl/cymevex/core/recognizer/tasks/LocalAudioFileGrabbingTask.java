package pl.cymevex.core.recognizer.tasks;

import java.util.List;

import pl.cymevex.core.recognizer.common.LocalAudioFileGrabber;

/**
 * Runs the grabber over the list on a pool thread. The list is held by reference, so later changes
 * by the caller are visible here.
 */
public class LocalAudioFileGrabbingTask implements Runnable {

	/**
	 * @param localAudioFileGrabber
	 * @param filesForProcessing
	 */
	public LocalAudioFileGrabbingTask(LocalAudioFileGrabber localAudioFileGrabber, List<String> filesForProcessing) {
		this.localAudioFileGrabber = localAudioFileGrabber;
		this.filesForProcessing = filesForProcessing;
	}

	@Override
	public void run() {
		// The task lasts as long as startProcessing takes for the whole list.
		localAudioFileGrabber.startProcessing(filesForProcessing);
	}
	
	/** grabber (obsługa grafu przetwarzania) do wykonania przez zadanie */
	private LocalAudioFileGrabber localAudioFileGrabber;
	/** pliki do przetwarzania i rozpoznania */
	private List<String> filesForProcessing;

}
