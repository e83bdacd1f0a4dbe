/*
 * Carries a single loudness flag, fixed at construction and exposed through isLoud and toString.
 */
package pl.cymevex.core.recognizer.events;

public class FirstAudioBufferInRecordCapturedEvent {
	
	private boolean isLoud;
	
	public FirstAudioBufferInRecordCapturedEvent(boolean isLoud) {
		this.isLoud = isLoud;
	}
	
	public boolean isLoud() {
		return isLoud;
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [isLoud=" + isLoud + "]";
	}

}
