package pl.cymevex.core.recognizer.local;

/**
 * Responsible for initialization of engine.
 */
public interface IEngineInitializer {
	
	/**
	 * Initializes engine. Method returns only when engine has been initialized.
	 */
	void initializeEngineIfRequired();
	
	/**
	 * Tells whether initialization should be invoked before recognition process begins.
	 */
	boolean isInitializationRequired();
}
