package pl.cymevex.core.recognizer.common;

/**
 * This represents state of remote and local audio recognizers and may be visible on GUI.
 */
public enum AudioProcessorState {

    /**
     * After remote recognition finished and {@link IAudioStreamProvider} was stopped,
     * class changes into this state.
     */
    IDLE,
    /**
     * Local recognition is in initializing state, {@link IAudioStreamProvider} has been started in current time.
     */
    CAPTURING,
    /**
     * Unlike RecognitionState, this enum carries no byte code, so a constant with the same name
     * there is a separate value.
     */
    NOISE_ESTIMATION,
    /**
     * Remote recognition did not end yet and its {@link IAudioStreamProvider} is waiting for results.
     */
    WAITING_FOR_RESULTS,
    /**
     * Remote speech recognition is in initializing state, {@link IAudioStreamProvider} is processing initial message
     * and loading engine for first recognition.
     */
    LOADING_ENGINE,
    /**
     * Remote speech recognition has been stopped and is cancelling already submitted tasks.
     */
    CANCELLING_TASKS,
    /**
     * Local recognizers are in initializing state.
     */
    CONNECTING
}
