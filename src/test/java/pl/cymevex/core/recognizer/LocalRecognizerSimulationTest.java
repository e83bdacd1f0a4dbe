/*
 * Runs a LocalRecognizer in simulation mode end to end, with no real engine and no microphone. A
 * WAV made from two 0.5 s tones split by silence is served by FileAudioStreamProvider, and the
 * events posted on the shared Guava-backed bus are kept by a TestAudio.Events recorder. The test
 * waits for one RecognitionFinishedEvent and then checks three things: one fixed text per tone,
 * one saved WAV per phrase, and a return to IDLE. Both collaborators are anonymous stubs: the
 * engine reports itself ready, and the parameters provider supplies only the records folder and
 * LOCAL mode.
 */
package pl.cymevex.core.recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.cymevex.core.recognizer.TestAudio.SPEECH_69_DB;
import static pl.cymevex.core.recognizer.TestAudio.concat;
import static pl.cymevex.core.recognizer.TestAudio.silence;
import static pl.cymevex.core.recognizer.TestAudio.tone;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.cymevex.core.audio.StandardAudioSettings;
import pl.cymevex.core.bus.GuavaEventBus;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.common.FileAudioStreamProvider;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.RecognizedTextReceivedEvent;
import pl.cymevex.core.recognizer.local.EngineInitializationResult;
import pl.cymevex.core.recognizer.local.IEngineInitializer;
import pl.cymevex.core.recognizer.local.ILocalRecognizerParametersProvider;
import pl.cymevex.core.recognizer.local.RecognitionEngineInitializedEvent;
import pl.cymevex.core.recognizer.local.TransducerParameters;
import pl.cymevex.core.types.RecognitionModeEnum;

/** Simulated recognition: a LocalRecognizer fed a WAV file by FileAudioStreamProvider. */
public class LocalRecognizerSimulationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The same settings build the WAV and configure the recognizer, so the file's format is the
     * one the recognizer is told to expect.
     */
    private final StandardAudioSettings settings = new StandardAudioSettings(16000, 2, 1, 4000);
    private final IEventBus bus = new GuavaEventBus();

    @Test
    public void answersEachPhraseWithTheMockTextAndThenFinishes() throws Exception {
        TestAudio.Events events = new TestAudio.Events();
        bus.register(events);
        File records = tmp.newFolder("records");
        // The audio is 0.25 s of silence, a tone, 0.5 s of silence, a tone and 0.5 s of silence,
        // 2.25 s in all. The two tones are the two phrases that the assertions below expect.
        byte[] speech = concat(silence(settings, 0.25), tone(settings, 0.5, SPEECH_69_DB), silence(settings, 0.5),
                tone(settings, 0.5, SPEECH_69_DB), silence(settings, 0.5));
        File wav = TestAudio.wav(tmp.getRoot(), "speech.wav", settings, speech);

        LocalRecognizer recognizer = new LocalRecognizer(settings, recordsIn(records), engineAlreadyLoaded(), null,
                new FileAudioStreamProvider(settings, wav.getPath(), bus), bus);
        // With simulation on, the test expects the fixed text "samochód" for each phrase rather
        // than a real recognition result.
        recognizer.setSimulateRecognition(true);
        // Only the number of saved WAV files is checked below, so this prefix is not asserted.
        recognizer.setPhrasesFilePrefix("phrase-");
        recognizer.start();

        // Recognition runs asynchronously; this blocks for up to 5 s and fails with the list of
        // recorded events if no RecognitionFinishedEvent arrives.
        events.await(RecognitionFinishedEvent.class, 1);
        List<RecognizedTextReceivedEvent> texts = events.of(RecognizedTextReceivedEvent.class);
        assertEquals(2, texts.size());
        assertEquals("samochód", texts.get(0).getRecognizedText());
        assertEquals("samochód", texts.get(1).getRecognizedText());
        // One WAV per phrase must land in the folder given by recordsIn.
        assertEquals(2, TestAudio.wavFiles(records).size());
        // The state is polled because it may reach IDLE only after the finished event has been
        // posted.
        assertTrue(TestAudio.awaitTrue(() -> recognizer.getState() == AudioProcessorState.IDLE));
    }

    /** The caller's engine initializer: the engine is ready, as EngineInitializer reports it. */
    private IEngineInitializer engineAlreadyLoaded() {
        return new IEngineInitializer() {
            @Override
            public void initializeEngineIfRequired() {
                // Readiness is reported by posting the NOT_NEEDED result on the same bus the
                // recognizer listens on.
                bus.post(new RecognitionEngineInitializedEvent(EngineInitializationResult.NOT_NEEDED));
            }

            @Override
            public boolean isInitializationRequired() {
                return false;
            }
        };
    }

    /**
     * Only the records path and the LOCAL mode carry real values; every other getter returns null
     * or 0.
     */
    private static ILocalRecognizerParametersProvider recordsIn(File folder) {
        return new ILocalRecognizerParametersProvider() {
            @Override public int getRecognitionAccuracy() { return 0; }
            @Override public String getAcousticModelsDirectoryPath() { return null; }
            @Override public String getAcousticModelValue() { return null; }
            @Override public String getLanguageModelsDirectoryPath() { return null; }
            @Override public String getLanguageModelValue() { return null; }
            @Override public String getLicenceFilePath() { return null; }
            @Override public String getRecordsDirectoryPath() { return folder.getPath(); }
            @Override public RecognitionModeEnum getRecognitionMode() { return RecognitionModeEnum.LOCAL; }
            @Override public TransducerParameters getTransducerParameters() { return null; }
        };
    }
}
