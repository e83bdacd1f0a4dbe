/*
 * Wraps one flag saying whether recognition is now running; it is fixed in the constructor and
 * shown by toString.
 */
package pl.cymevex.core.recognizer.events;

public class PhraseRecognitionStateChangedEvent {

	public PhraseRecognitionStateChangedEvent(boolean isNowRecognizing) {
		this.isNowRecognizing = isNowRecognizing;
	}
	
	public boolean isNowRecognizing() {
		return isNowRecognizing;
	}
	
	private boolean isNowRecognizing;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [isNowRecognizing=" + isNowRecognizing
				+ "]";
	}
}
