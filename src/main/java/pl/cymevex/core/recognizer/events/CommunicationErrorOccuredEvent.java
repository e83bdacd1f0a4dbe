/*
 * Has no fields; toString prints only the simple class name and empty brackets.
 */
package pl.cymevex.core.recognizer.events;

public class CommunicationErrorOccuredEvent {
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " []";
	}
}
