/*
 * Sets up the shared remote audio processor for training a speaker verification model from raw PCM
 * audio. It passes the base class a training-message handler built on the same event bus and a
 * result-message classification strategy. It also owns a matching serializer, created for PCM with
 * the client id from the parameters. setSpeakerIndex and setToken write into that serializer, and
 * the base class reaches it through getRemoteMessageSerializer.
 */
package pl.cymevex.core.recognizer;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.INetworkManager;
import pl.cymevex.core.communication.messages.handlers.IRemoteMessageSerializer;
import pl.cymevex.core.communication.messages.handlers.ReceivedVerificationTrainingMessageHandler;
import pl.cymevex.core.communication.messages.handlers.VerificationTrainingRemoteMessageSerializer;
import pl.cymevex.core.communication.messages.verification.training.VTMResultMessageClassificationStrategy;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider;

public class RemoteVerificationModelTrainer extends AbstractRemoteAudioProcessor {

    protected VerificationTrainingRemoteMessageSerializer remoteMessageSerializer;

    public RemoteVerificationModelTrainer(IAudioSettings audioSettings, IRemoteAudioProcessorParametersProvider remoteAudioProcessorParameters,
                                            INetworkManager networkManager, IAudioStreamProvider audioStreamProvider, IEventBus eventBus) {
        super(audioSettings, remoteAudioProcessorParameters, networkManager, audioStreamProvider, AudioProcessingSubject.PCM, eventBus,
                new ReceivedVerificationTrainingMessageHandler(eventBus),
                new VTMResultMessageClassificationStrategy());

        // Uses the same PCM subject that was given to the base class, so the serializer and the
        // processor agree on the audio kind.
        remoteMessageSerializer = new VerificationTrainingRemoteMessageSerializer(audioSettings, AudioProcessingSubject.PCM);
        remoteMessageSerializer.setClientId(remoteAudioProcessorParameters.getClientId());
    }

    /**
     * Forwards straight to the serializer; the trainer keeps no copy of its own.
     */
    public void setSpeakerIndex(int speakerIndex) {
        remoteMessageSerializer.setSpeakerIndex(speakerIndex);
    }

    public void setToken(String token) {
        remoteMessageSerializer.setToken(token);
    }

    /**
     * Returns the one serializer made in the constructor, so the speaker index and token set
     * earlier are held by the object the base class uses.
     */
    @Override
    protected IRemoteMessageSerializer getRemoteMessageSerializer() {
        return remoteMessageSerializer;
    }
}
