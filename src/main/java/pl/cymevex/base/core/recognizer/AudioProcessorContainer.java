/*
 * Creates one audio processor at a time (a local recognizer, a remote recognizer or a phrase
 * recorder) and returns it. The processor is kept in a static field, so any container object can
 * look it up later. Each init call replaces the stored processor without stopping or releasing the
 * previous one. The typed getters return the stored processor only when it is of the requested
 * type and null otherwise, while getRecognizer returns it untyped. Before any init call every
 * getter returns null.
 */
package pl.cymevex.base.core.recognizer;

import pl.cymevex.base.audio.AudioSettings;
import pl.cymevex.base.modules.recognizer.local.EngineInitializer;
import pl.cymevex.base.modules.recognizer.local.RecognitionEngineNativeInterface;
import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.INetworkManager;
import pl.cymevex.core.recognizer.AbstractAudioSegmenter;
import pl.cymevex.core.recognizer.AudioRecorder;
import pl.cymevex.core.recognizer.LocalRecognizer;
import pl.cymevex.core.recognizer.RemoteRecognizer;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.local.ILocalRecognizerParametersProvider;
import pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider;

public class AudioProcessorContainer {
	/**
	 * Static, so every AudioProcessorContainer object shares it, and whichever init method ran
	 * last decides its value.
	 */
	private static AbstractAudioSegmenter instance;

	public LocalRecognizer initLocalRecognizer(IAudioSettings audioSettings, ILocalRecognizerParametersProvider localRecognizerParametersProvider, 
			EngineInitializer engineInitializer, RecognitionEngineNativeInterface recognitionEngineNativeInterface, IAudioStreamProvider audioStreamProvider, IEventBus eventBus)
	{
		instance = new LocalRecognizer(audioSettings, localRecognizerParametersProvider, engineInitializer, recognitionEngineNativeInterface, audioStreamProvider, eventBus);
		// The cast cannot fail because instance was just assigned a LocalRecognizer; the same
		// holds for the casts in the other init methods.
		return (LocalRecognizer) instance;
	}
	
	public RemoteRecognizer initRemoteRecognizer(AudioSettings audioSettings, IRemoteAudioProcessorParametersProvider remoteRecognizerParameters,
			INetworkManager networkManager, IAudioStreamProvider audioStreamProvider, IEventBus eventBus)
	{
		instance = new RemoteRecognizer(audioSettings, remoteRecognizerParameters, networkManager, audioStreamProvider, eventBus);
		return (RemoteRecognizer) instance;
	}
	
	public AudioRecorder initPhraseRecorder(IAudioSettings audioSettings, IAudioStreamProvider audioStreamProvider, IEventBus eventBus)
	{
		instance = new AudioRecorder(audioSettings, audioStreamProvider, eventBus);
		return (AudioRecorder) instance;
	}

	public LocalRecognizer getLocalRecognizer() {
		// Example: after initRemoteRecognizer this returns null, because the stored object is a
		// RemoteRecognizer.
		return (instance instanceof LocalRecognizer) ? (LocalRecognizer) instance : null;
	}
	
	public RemoteRecognizer getRemoteRecognizer() {
		return (instance instanceof RemoteRecognizer) ? (RemoteRecognizer) instance : null;
	}
	
	public AudioRecorder getPhraseRecorder() {
		return (instance instanceof AudioRecorder) ? (AudioRecorder) instance : null;
	}
	
	public AbstractAudioSegmenter getRecognizer() {
		return instance;
	}
}
