package pl.cymevex.core.recognizer.local;

/**
 * Signals that speech recognition engine has been initialized.
 */
public class RecognitionEngineInitializedEvent {
	
	/**
	 * Check it with isSuccessul(), since NOT_NEEDED is a success as well.
	 */
	private EngineInitializationResult result;
	
	public RecognitionEngineInitializedEvent(EngineInitializationResult result) {
		this.result = result;
	}
	
	public EngineInitializationResult getResult() {
		return result;
	}
}
