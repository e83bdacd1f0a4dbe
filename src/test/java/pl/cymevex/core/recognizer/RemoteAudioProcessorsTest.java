package pl.cymevex.core.recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.cymevex.core.recognizer.TestAudio.SPEECH_69_DB;
import static pl.cymevex.core.recognizer.TestAudio.concat;
import static pl.cymevex.core.recognizer.TestAudio.silence;
import static pl.cymevex.core.recognizer.TestAudio.tone;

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
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.VMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.VMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.VerificationResultType;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.training.VerificationTrainingOperationResult;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.common.FileAudioStreamProvider;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.RecognizedTextReceivedEvent;
import pl.cymevex.core.recognizer.events.VerificationResultReceivedEvent;
import pl.cymevex.core.recognizer.events.VerificationTrainingResultReceivedEvent;
import pl.cymevex.core.recognizer.remote.RemoteAudioProcessorParameters;
import pl.cymevex.stubs.RecognitionServerStandIn;

/**
 * The remote recognition, verification and training clients, each fed a two-phrase WAV file and
 * talking to the recognition server stand-in on this machine.
 */
public class RemoteAudioProcessorsTest {

    private static final InetAddress LOCALHOST = InetAddress.getLoopbackAddress();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final StandardAudioSettings settings = new StandardAudioSettings(16000, 2, 1, 4000);
    private final IEventBus bus = new GuavaEventBus();
    private final TestAudio.Events events = new TestAudio.Events();
    /** The broadcast address handed in; connecting does not use it. */
    private final INetworkManager network = () -> InetAddress.getLoopbackAddress();
    private RemoteAudioProcessorParameters params;
    /**
     * The recognition test starts twice on this one provider and expects the two phrases again in
     * the second session.
     */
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

    /**
     * Persisting is off, so no phrase files are written. Init-phrase sending is on, so an empty
     * phrase with index 0 goes out before the audio. The model indices 3 and 5 are asserted in the
     * parsed first buffer.
     */
    private RemoteRecognizer recognizer() {
        RemoteRecognizer recognizer = new RemoteRecognizer(settings, params, network, twoPhrases, bus);
        recognizer.setPersistPhrases(false);
        recognizer.setInitPhraseSendingEnabled(true);
        recognizer.setAcousticModelRemoteIndex(3);
        recognizer.setLanguageModelRemoteIndex(5);
        return recognizer;
    }

    /** The audio seconds the stand-in received for a phrase. */
    private double secondsReceived(RecognitionServerStandIn server, int index) {
        // Sums the payload lengths of every frame tagged with the phrase index and divides by the
        // byte rate. For example, frames for index 1 carrying 24000 bytes at 32000 bytes per
        // second give 0.75 s.
        long bytes = 0;
        for (GenericMessage frame : server.frames) {
            bytes += frame.getIndex() == index ? frame.getPayload().length : 0;
        }
        // The cast to double keeps the fraction; integer division would drop it.
        return bytes / (double) settings.getBytesPerSecond();
    }

    @Test
    public void recognizerGetsTheTextOfEachPhraseInOrderSessionAfterSession() throws Exception {
        RemoteRecognizer recognizer = recognizer();
        try (RecognitionServerStandIn server = new RecognitionServerStandIn(LOCALHOST, 0, "asr", 1)) {
            params.setRemoteServerPort(server.port());
            // The same recognizer is started twice, and each pass waits for IDLE before the next
            // start.
            for (int session = 1; session <= 2; session++) {
                // server.frames keeps growing across sessions, so this marks where the current
                // session's frames begin.
                int from = server.frames.size();
                recognizer.start();

                // Events also accumulate, so session 2 waits for a total of two finished events.
                events.await(RecognitionFinishedEvent.class, session);
                assertEquals("7", server.clientIdLine);
                List<GenericMessage> frames = server.frames.subList(from, server.frames.size());
                assertEquals(0, frames.get(0).getIndex()); // the empty init phrase comes first
                // Frames 0 and 1 belong to the init phrase, so frame 2 is the first buffer of
                // phrase 1.
                RMFirstBufferInPhrase first = new RMFirstBufferInPhraseParser().parse(frames.get(2));
                assertEquals(1, first.getIndex());
                assertEquals(7L, first.getClientId());
                assertEquals(3, first.getAcousticModelIndex());
                assertEquals(5, first.getLanguageModelIndex());
                assertEquals(16000, first.getSampleRate());
                assertTrue(first.getAudioBuffer().length > 0);
                // The last frame of the session belongs to phrase 2, the second tone.
                assertEquals(2, frames.get(frames.size() - 1).getIndex());
                assertTrue(TestAudio.awaitTrue(() -> recognizer.getState() == AudioProcessorState.IDLE));
            }
        }
        List<String> texts = new ArrayList<>();
        for (RecognizedTextReceivedEvent text : events.of(RecognizedTextReceivedEvent.class)) {
            texts.add(text.getPhraseIndex() + ":" + text.getRecognizedText());
        }
        assertEquals(List.of("1:", "2:", "1:", "2:"), texts);
    }

    @Test
    public void zipCompressionChosenBeforeStartHoldsForEveryStart() throws Exception {
        RemoteRecognizer recognizer = recognizer();
        recognizer.setZipCompressionEnabled(true);
        // The flag is set once before the first start and must still hold after the second start.
        for (int start = 1; start <= 2; start++) {
            recognizer.start(); // no port is set: connecting fails and the recognizer goes back to IDLE
            // The field is reached directly from the same package.
            assertTrue(recognizer.communicationChannel.isZipCompressionEnabled());
            assertTrue(TestAudio.awaitTrue(() -> recognizer.getState() == AudioProcessorState.IDLE));
        }
    }

    @Test
    public void refusedInitPhraseEndsTheSessionBeforeAnyAudioIsSent() throws Exception {
        RemoteRecognizer recognizer = recognizer();
        try (RecognitionServerStandIn server = new RecognitionServerStandIn(LOCALHOST, 0, "busy", 0)) {
            params.setRemoteServerPort(server.port());
            recognizer.start();

            events.await(RecognitionFinishedEvent.class, 1);
            // The connection closes on another thread, so the ended-session count is polled.
            assertTrue("the client closes the connection", TestAudio.awaitTrue(() -> server.sessionsEnded == 1));
            assertEquals(2, server.frames.size());
            assertEquals(0, server.frames.get(1).getIndex());
            assertTrue(events.of(RecognizedTextReceivedEvent.class).isEmpty());
            assertTrue(TestAudio.awaitTrue(() -> recognizer.getState() == AudioProcessorState.IDLE));
        }
    }

    @Test
    public void verifierGetsAVerdictWithTheSampleLengthForEachPhrase() throws Exception {
        try (RecognitionServerStandIn server = new RecognitionServerStandIn(LOCALHOST, 0, "ver", 1)) {
            params.setRemoteServerPort(server.port());
            RemoteVerifier verifier = new RemoteVerifier(settings, params, network, twoPhrases, bus);
            verifier.setPersistPhrases(false);
            // The speaker index 9 is asserted in the first frame's parsed message.
            verifier.setSpeakerIndex(9);
            verifier.start();

            events.await(RecognitionFinishedEvent.class, 1);
            List<VerificationResultReceivedEvent> verdicts = events.of(VerificationResultReceivedEvent.class);
            assertEquals(2, verdicts.size());
            for (int i = 0; i < 2; i++) {
                assertEquals(VerificationResultType.OK, verdicts.get(i).getResultType());
                assertFalse(verdicts.get(i).isAccepted());
                assertEquals(Integer.valueOf((int) (secondsReceived(server, i + 1) * 1000)),
                        verdicts.get(i).getFileLengthInMillis());
            }
            assertTrue(verdicts.get(0).getFileLengthInMillis() >= 500); // the phrase holds a 0.5 s tone
            // No init phrase is enabled here, so the very first frame is already the verification
            // first buffer.
            VMFirstBufferInPhrase first = new VMFirstBufferInPhraseParser().parse(server.frames.get(0));
            assertEquals(VMFirstBufferInPhrase.TYPE, server.frames.get(0).getType());
            assertEquals(9, first.getSpeakerIndex());
            assertEquals(7L, first.getClientId());
        }
    }

    @Test
    public void trainerGetsAnOperationResultForEachPhrase() throws Exception {
        try (RecognitionServerStandIn server = new RecognitionServerStandIn(LOCALHOST, 0, "ver", 1)) {
            params.setRemoteServerPort(server.port());
            RemoteVerificationModelTrainer trainer = new RemoteVerificationModelTrainer(settings, params, network,
                    twoPhrases, bus);
            trainer.setPersistPhrases(false);
            trainer.setSpeakerIndex(4);
            // The token travels in the first frame and is read back below.
            trainer.setToken("enrolment-token");
            trainer.start();

            events.await(RecognitionFinishedEvent.class, 1);
            List<VerificationTrainingResultReceivedEvent> results = events.of(VerificationTrainingResultReceivedEvent.class);
            assertEquals(2, results.size());
            // Both phrases produce a result, but only the second one's operation result and length
            // are checked.
            assertEquals(VerificationTrainingOperationResult.OK, results.get(1).getResult());
            assertEquals(Integer.valueOf((int) (secondsReceived(server, 2) * 1000)),
                    results.get(1).getFileLengthInMillis());
            assertEquals(VTMFirstBufferInPhrase.TYPE, server.frames.get(0).getType());
            VTMFirstBufferInPhrase first = new VTMFirstBufferInPhraseParser().parse(server.frames.get(0));
            assertEquals(4, first.getSpeakerIndex());
            // the parser keeps the NUL padding of the 44-byte token slot
            assertEquals("enrolment-token", first.getToken().trim());
        }
    }
}
