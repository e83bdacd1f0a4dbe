/*
 * Sets up the shared remote audio processor for speaker verification of raw PCM audio. It passes
 * the base class a verification-message handler built on the same event bus and a result-message
 * classification strategy. It also owns a verification serializer, created for PCM with the client
 * id from the parameters. setSpeakerIndex writes into that serializer, which the base class
 * reaches through getRemoteMessageSerializer.
 */
package pl.cymevex.core.recognizer;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.INetworkManager;
import pl.cymevex.core.communication.messages.handlers.IRemoteMessageSerializer;
import pl.cymevex.core.communication.messages.handlers.ReceivedVerificationMessageHandler;
import pl.cymevex.core.communication.messages.handlers.VerificationRemoteMessageSerializer;
import pl.cymevex.core.communication.messages.verification.VMResultMessageClassificationStrategy;
import pl.cymevex.core.recognizer.common.IAudioStreamProvider;
import pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider;

public class RemoteVerifier extends AbstractRemoteAudioProcessor {

    protected VerificationRemoteMessageSerializer verificationRemoteMessageSerializer;

    public RemoteVerifier(IAudioSettings audioSettings, IRemoteAudioProcessorParametersProvider remoteAudioProcessorParameters,
                          INetworkManager networkManager, IAudioStreamProvider audioStreamProvider, IEventBus eventBus) {
        super(audioSettings, remoteAudioProcessorParameters, networkManager, audioStreamProvider, AudioProcessingSubject.PCM, eventBus,
                new ReceivedVerificationMessageHandler(eventBus),
                new VMResultMessageClassificationStrategy());

        // Built for the same PCM subject given to the base class, so the serializer and the
        // processor agree on the audio kind.
        verificationRemoteMessageSerializer = new VerificationRemoteMessageSerializer(audioSettings, AudioProcessingSubject.PCM);
        verificationRemoteMessageSerializer.setClientId(remoteAudioProcessorParameters.getClientId());
    }

    public void setSpeakerIndex(int speakerIndex) {
        verificationRemoteMessageSerializer.setSpeakerIndex(speakerIndex);
    }

    /**
     * Returns the serializer made in the constructor, so the speaker index set earlier is held by
     * the object the base class uses.
     */
    @Override
    protected IRemoteMessageSerializer getRemoteMessageSerializer() {
        return verificationRemoteMessageSerializer;
    }
}
