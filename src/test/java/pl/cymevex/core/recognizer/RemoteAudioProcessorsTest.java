package pl.cymevex.core.recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.cymevex.core.recognizer.TestAudio.SPEECH_69_DB;
import static pl.cymevex.core.recognizer.TestAudio.concat;
import static pl.cymevex.core.recognizer.TestAudio.silence;
import static pl.cymevex.core.recognizer.TestAudio.tone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.cymevex.core.audio.StandardAudioSettings;
import pl.cymevex.core.bus.GuavaEventBus;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.INetworkManager;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.recognition.PhraseRecognitionStatus;
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.recognition.RMLastBufferInPhrase;
import pl.cymevex.core.communication.messages.recognition.RMPhraseStatusBuilder;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedTextBuilder;
import pl.cymevex.core.communication.messages.verification.VMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.VMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.VMLastBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.VMVerificationResultBuilder;
import pl.cymevex.core.communication.messages.verification.VerificationResultType;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.training.VTMLastBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.training.VTMOperationResultBuilder;
import pl.cymevex.core.communication.messages.verification.training.VerificationTrainingOperationResult;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.common.FileAudioStreamProvider;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.RecognizedTextReceivedEvent;
import pl.cymevex.core.recognizer.events.VerificationResultReceivedEvent;
import pl.cymevex.core.recognizer.events.VerificationTrainingResultReceivedEvent;
import pl.cymevex.core.recognizer.remote.RemoteAudioProcessorParameters;

/**
 * The remote recognition, verification and training clients, each fed a two-phrase WAV file and
 * talking to a loopback server that answers every phrase.
 */
public class RemoteAudioProcessorsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final StandardAudioSettings settings = new StandardAudioSettings(16000, 2, 1, 4000);
    private final IEventBus bus = new GuavaEventBus();
    private final TestAudio.Events events = new TestAudio.Events();
    /** The broadcast address handed in; connecting does not use it. */
    private final INetworkManager network = () -> InetAddress.getLoopbackAddress();
    private RemoteAudioProcessorParameters params;
    private FileAudioStreamProvider twoPhrases;

    @Before
    public void setUp() throws Exception {
        bus.register(events);
        params = new RemoteAudioProcessorParameters(7L, "127.0.0.1", null, tmp.getRoot().getPath());
        byte[] speech = concat(silence(settings, 0.25), tone(settings, 0.5, SPEECH_69_DB), silence(settings, 0.5),
                tone(settings, 0.5, SPEECH_69_DB), silence(settings, 0.5));
        File wav = TestAudio.wav(tmp.getRoot(), "speech.wav", settings, speech);
        twoPhrases = new FileAudioStreamProvider(settings, wav.getPath(), bus);
    }

    /** Admits the init phrase (index 0); answers the other phrases at the end, last phrase first. */
    private static LoopbackAsrServer.Script recognitionServer(PhraseRecognitionStatus initStatus) {
        return new LoopbackAsrServer.Script() {
            final List<Integer> phrases = new ArrayList<>();

            @Override
            public byte[] onFrame(GenericMessage frame) {
                if (frame.getType() == RMLastBufferInPhrase.TYPE && frame.getIndex() == 0) {
                    return RMPhraseStatusBuilder.instance().withStatus(initStatus).withIndex(0).build().serialize();
                }
                if (frame.getType() == RMLastBufferInPhrase.TYPE) {
                    phrases.add(0, frame.getIndex());
                }
                return new byte[0];
            }

            @Override
            public byte[] atEnd() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int index : phrases) {
                    out.write(0x02);
                    out.write(0x05); // a ping between results
                    byte[] text = RMRecognizedTextBuilder.instance().withRecognizedText("fraza " + index)
                            .withIndex(index).build().serialize();
                    out.write(text, 0, text.length);
                }
                return out.toByteArray();
            }
        };
    }

    private RemoteRecognizer recognizer() {
        RemoteRecognizer recognizer = new RemoteRecognizer(settings, params, network, twoPhrases, bus);
        recognizer.setPersistPhrases(false);
        recognizer.setInitPhraseSendingEnabled(true);
        recognizer.setAcousticModelRemoteIndex(3);
        recognizer.setLanguageModelRemoteIndex(5);
        return recognizer;
    }

    @Test
    public void recognizerGetsTheTextOfEachPhraseInOrderSessionAfterSession() throws Exception {
        RemoteRecognizer recognizer = recognizer();
        for (int session = 1; session <= 2; session++) {
            try (LoopbackAsrServer server = new LoopbackAsrServer(recognitionServer(PhraseRecognitionStatus.ENQUEUED))) {
                params.setRemoteServerPort(server.port());
                recognizer.start();

                events.await(RecognitionFinishedEvent.class, session);
                assertTrue(server.awaitEnd());
                assertEquals("7", server.clientIdLine);
                List<GenericMessage> frames = server.frames;
                assertEquals(0, frames.get(0).getIndex()); // the empty init phrase comes first
                RMFirstBufferInPhrase first = new RMFirstBufferInPhraseParser().parse(frames.get(2));
                assertEquals(1, first.getIndex());
                assertEquals(7L, first.getClientId());
                assertEquals(3, first.getAcousticModelIndex());
                assertEquals(5, first.getLanguageModelIndex());
                assertEquals(16000, first.getSampleRate());
                assertTrue(first.getAudioBuffer().length > 0);
            }
            assertTrue(TestAudio.awaitTrue(() -> recognizer.getState() == AudioProcessorState.IDLE));
        }
        List<String> texts = new ArrayList<>();
        for (RecognizedTextReceivedEvent text : events.of(RecognizedTextReceivedEvent.class)) {
            texts.add(text.getPhraseIndex() + ":" + text.getRecognizedText());
        }
        assertEquals(List.of("1:fraza 1", "2:fraza 2", "1:fraza 1", "2:fraza 2"), texts);
    }

    @Test
    public void refusedInitPhraseEndsTheSessionBeforeAnyAudioIsSent() throws Exception {
        RemoteRecognizer recognizer = recognizer();
        try (LoopbackAsrServer server = new LoopbackAsrServer(
                recognitionServer(PhraseRecognitionStatus.REJECTED_AS_NO_RECOGNITION_THREAD_AVAILABLE))) {
            params.setRemoteServerPort(server.port());
            recognizer.start();

            events.await(RecognitionFinishedEvent.class, 1);
            assertTrue("the client closes the connection", server.awaitEnd());
            assertEquals(2, server.frames.size());
            assertEquals(0, server.frames.get(1).getIndex());
            assertTrue(events.of(RecognizedTextReceivedEvent.class).isEmpty());
            assertTrue(TestAudio.awaitTrue(() -> recognizer.getState() == AudioProcessorState.IDLE));
        }
    }

    @Test
    public void verifierGetsAVerdictForEachPhrase() throws Exception {
        try (LoopbackAsrServer server = new LoopbackAsrServer(frame -> frame.getType() != VMLastBufferInPhrase.TYPE
                ? new byte[0]
                : VMVerificationResultBuilder.instance().withResultType(VerificationResultType.OK)
                        .withAccepted(frame.getIndex() == 1).withFirstTypeProbablility(0.125)
                        .withSecondTypeProbablility(0.25).withSampleLengthInSeconds(0.5).withIndex(frame.getIndex())
                        .build().serialize())) {
            params.setRemoteServerPort(server.port());
            RemoteVerifier verifier = new RemoteVerifier(settings, params, network, twoPhrases, bus);
            verifier.setPersistPhrases(false);
            verifier.setSpeakerIndex(9);
            verifier.start();

            events.await(RecognitionFinishedEvent.class, 1);
            List<VerificationResultReceivedEvent> verdicts = events.of(VerificationResultReceivedEvent.class);
            assertEquals(2, verdicts.size());
            assertTrue(verdicts.get(0).isAccepted());
            assertFalse(verdicts.get(1).isAccepted());
            assertEquals(0.25, verdicts.get(1).getError2(), 0);
            assertEquals(Integer.valueOf(500), verdicts.get(1).getFileLengthInMillis());
            VMFirstBufferInPhrase first = new VMFirstBufferInPhraseParser().parse(server.frames.get(0));
            assertEquals(VMFirstBufferInPhrase.TYPE, server.frames.get(0).getType());
            assertEquals(9, first.getSpeakerIndex());
            assertEquals(7L, first.getClientId());
        }
    }

    @Test
    public void trainerGetsAnOperationResultForEachPhrase() throws Exception {
        try (LoopbackAsrServer server = new LoopbackAsrServer(frame -> frame.getType() != VTMLastBufferInPhrase.TYPE
                ? new byte[0]
                : VTMOperationResultBuilder.instance().withResult(VerificationTrainingOperationResult.OK)
                        .withSampleLengthInSeconds(0.75).withIndex(frame.getIndex()).build().serialize())) {
            params.setRemoteServerPort(server.port());
            RemoteVerificationModelTrainer trainer = new RemoteVerificationModelTrainer(settings, params, network,
                    twoPhrases, bus);
            trainer.setPersistPhrases(false);
            trainer.setSpeakerIndex(4);
            trainer.setToken("enrolment-token");
            trainer.start();

            events.await(RecognitionFinishedEvent.class, 1);
            List<VerificationTrainingResultReceivedEvent> results = events.of(VerificationTrainingResultReceivedEvent.class);
            assertEquals(2, results.size());
            assertEquals(VerificationTrainingOperationResult.OK, results.get(1).getResult());
            assertEquals(Integer.valueOf(750), results.get(1).getFileLengthInMillis());
            assertEquals(VTMFirstBufferInPhrase.TYPE, server.frames.get(0).getType());
            VTMFirstBufferInPhrase first = new VTMFirstBufferInPhraseParser().parse(server.frames.get(0));
            assertEquals(4, first.getSpeakerIndex());
            // the parser keeps the NUL padding of the 44-byte token slot
            assertEquals("enrolment-token", first.getToken().trim());
        }
    }
}
