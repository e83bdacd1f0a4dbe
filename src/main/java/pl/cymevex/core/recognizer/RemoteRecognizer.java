/*
 * Remote recognition of PCM audio. It wires the abstract remote processor to recognition message
 * handling and result classification, and supplies a serializer built from the audio settings and
 * client id. Model indexes set here go to that serializer. The init-phrase switch decides whether
 * a session first waits for the server to accept an empty phrase.
 */
package pl.cymevex.core.recognizer;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.INetworkManager;
import pl.cymevex.core.communication.messages.handlers.IRemoteMessageSerializer;
import pl.cymevex.core.communication.messages.handlers.ReceivedRecognitionMessageHandler;
import pl.cymevex.core.communication.messages.handlers.RecognitionRemoteMessageSerializer;
import pl.cymevex.core.communication.messages.recognition.RMResultMessageClassificationStrategy;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider;

public class RemoteRecognizer extends AbstractRemoteAudioProcessor {

    protected RecognitionRemoteMessageSerializer recognitionRemoteMessageSerializer;

    public RemoteRecognizer(IAudioSettings audioSettings, IRemoteAudioProcessorParametersProvider remoteAudioProcessorParameters, INetworkManager networkManager,
            IAudioStreamProvider audioStreamProvider, IEventBus eventBus) {
        super(audioSettings, remoteAudioProcessorParameters, networkManager, audioStreamProvider, AudioProcessingSubject.PCM, eventBus,
                new ReceivedRecognitionMessageHandler(eventBus), new RMResultMessageClassificationStrategy());

        // The client id is read once here for the serializer, while the base class reads it again
        // for every new channel.
        recognitionRemoteMessageSerializer = new RecognitionRemoteMessageSerializer(audioSettings, AudioProcessingSubject.PCM);
        recognitionRemoteMessageSerializer.setClientId(remoteAudioProcessorParameters.getClientId());
    }

    public void setAcousticModelRemoteIndex(int acousticModelIndex) {
        // Stored on the serializer, so it affects messages serialized after the call.
        recognitionRemoteMessageSerializer.setAcousticModelIndex(acousticModelIndex);
    }

    public void setLanguageModelRemoteIndex(int languageModelIndex) {
        recognitionRemoteMessageSerializer.setLanguageModelIndex(languageModelIndex);
    }

    /**
     * Read when a connection succeeds, so a change applies from the next connection on.
     */
    public void setInitPhraseSendingEnabled(boolean initPhraseSendingEnabled) {
        this.initPhraseSendingEnabled = initPhraseSendingEnabled;
    }

    @Override
    protected IRemoteMessageSerializer getRemoteMessageSerializer() {
        return recognitionRemoteMessageSerializer;
    }

}
