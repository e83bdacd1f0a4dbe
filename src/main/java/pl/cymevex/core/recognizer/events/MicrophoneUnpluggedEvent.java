/*
 * Empty class with no members; instances differ only by their type.
 */
package pl.cymevex.core.recognizer.events;

public class MicrophoneUnpluggedEvent {
	
}
