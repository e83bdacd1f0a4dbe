/*
 * Keeps the current processor state and posts an AudioProcessorStateChangedEvent on each change,
 * the initial state included.
 */
package pl.cymevex.core.recognizer.common;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.events.AudioProcessorStateChangedEvent;

/**
 * Holder of {@link AudioProcessorState}, also posting an event on change.
 */
public class AudioProcessorStateHolder {

    private AudioProcessorState state;
    private IEventBus eventBus;

    public AudioProcessorStateHolder(IEventBus eventBus, AudioProcessorState state) {
        // Assigned before changeState because changeState posts through it, so constructing the
        // holder already posts one event.
        this.eventBus = eventBus;
        changeState(state);
    }

    /**
     * Posts even when the new state equals the old one.
     */
    public void changeState(AudioProcessorState state) {
        this.state = state;
        eventBus.post(new AudioProcessorStateChangedEvent(state));
    }

    public AudioProcessorState getState() {
        return state;
    }
}
