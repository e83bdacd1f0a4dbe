/*
 * Wraps one AudioProcessorState value that is set at construction and can be replaced through
 * setState. toString shows the simple class name and that state.
 */
package pl.cymevex.core.recognizer.events;

import pl.cymevex.core.recognizer.common.AudioProcessorState;

public class AudioProcessorStateChangedEvent {

	public AudioProcessorStateChangedEvent(AudioProcessorState state) {
		this.state = state;
	}
	
	public AudioProcessorState getState() {
		return state;
	}

	public void setState(AudioProcessorState state) {
		this.state = state;
	}

	private AudioProcessorState state;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [state=" + state	+ "]";
	}
	
}
