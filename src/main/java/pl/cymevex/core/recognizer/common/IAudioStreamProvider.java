package pl.cymevex.core.recognizer.common;

/**
 * Interface of component able to provide an audio stream. It can be an active object which produces
 * impulses or a passive object (i.e. a SoundSource instance) from which audio buffers have to be
 * pulled.
 */
public interface IAudioStreamProvider {

    /**
     * Perform the initialization of needed resources by the specific implementation. This 
     * method may be no-op event.
     */
    void initialize();

    /**
     * @return true if the provider has all the necessary resources and is properly initialized;
     * false otherwise
     */
    boolean isInitialized();

    /**
     * Should pause this provider temporarily. It cannot work when paused and should retain some of its state.
     */
    void pause();

	/**
	 * Read audio buffer and return if there are still some data to read.
	 * 
	 * @return byte array representing audio buffer or null if call
	 * returned with any kind of error.
	 */
	public byte[] readAudioBuffer();

	/**
	 * Perform the teardown of the resources used by the specific implementation.
	 */
	public void release();

	/**
	 * Indicate that the engine should start feeding data to the consumers.
	 * This method can also do nothing and the processing could be started automaticly upon the
	 * {@link #initialize()} method call or can be started upon the first {@link #readAudioBuffer()} call.
	 */
	public void startProviding();

	/**
	 * Stop the underlying audio stream or stream reading data form a source and release.
	 */
	public void stopAndRelease();

	/**
	 * Stop the underlying audio stream or stream reading data form a source.
	 * Do not release if not necessary, as this method will be called after the notification
	 * 'end of audio'. 
	 */
	public void stopProviding();

	/**
	 * @return true if provider has pending data
	 */
	public boolean hasUnprocessedPendingData();

    /**
     * Resume this provider after pausing.
     */
    void resume();
}
