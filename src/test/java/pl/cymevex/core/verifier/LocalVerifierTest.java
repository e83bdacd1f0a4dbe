/*
 * Pushes a stream of silence and two tones into a local verifier, waits for it to finish, and then
 * checks for one accepted verification result per phrase and that no phrase file remains. A
 * TestAudio.Events collector is registered on a Guava-backed bus, so the test can wait for the
 * events the verifier posts and read them.
 */
package pl.cymevex.core.verifier;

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
import pl.cymevex.core.recognizer.TestAudio;
import pl.cymevex.core.recognizer.common.SynchronizedQueueAudioStreamProvider;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.events.VerificationResultReceivedEvent;
import pl.cymevex.stubs.WavLevelVerificationEngine;

/** Local verification of pushed audio with the engine stand-in handed in by the caller. */
public class LocalVerifierTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void postsAVerificationResultForEachPhrase() throws Exception {
        // 16000 Hz, 16-bit mono with 4000-byte buffers, so each buffer lasts 0.125 s.
        StandardAudioSettings settings = new StandardAudioSettings(16000, 2, 1, 4000);
        IEventBus bus = new GuavaEventBus();
        TestAudio.Events events = new TestAudio.Events();
        bus.register(events);
        File records = tmp.newFolder("records");
        SynchronizedQueueAudioStreamProvider pushed = new SynchronizedQueueAudioStreamProvider();
        // The provider hands out buffers of the size the settings use.
        pushed.setBufferSize(settings.getBufferSize());
        LocalVerifier verifier = new LocalVerifier(settings, new WavLevelVerificationEngine(), pushed, bus,
                tmp.getRoot().getPath(), records.getPath());
        verifier.setSpeakerIndex(3);
        verifier.setPersistPhrases(false);
        verifier.setPhrasesFilePrefix("phrase-");

        verifier.start();
        // After 0.25 s of lead-in silence, two 0.5 s tones each followed by 0.5 s of silence make
        // two phrases.
        pushed.putAudioBuffer(concat(silence(settings, 0.25), tone(settings, 0.5, SPEECH_69_DB), silence(settings, 0.5),
                tone(settings, 0.5, SPEECH_69_DB), silence(settings, 0.5)));
        // Stopping right after the push still lets both phrases be verified, as the two results
        // below show.
        verifier.stop();
        // Wakes the grabber if it already waits on the empty queue.
        pushed.putAudioBuffer(silence(settings, 0.25));

        // Waits for one RecognitionFinishedEvent before reading the results.
        events.await(RecognitionFinishedEvent.class, 1);
        List<VerificationResultReceivedEvent> results = events.of(VerificationResultReceivedEvent.class);
        assertEquals(2, results.size());
        for (VerificationResultReceivedEvent result : results) {
            assertTrue(result.toString(), result.isAccepted());
        }
        // Not kept: each phrase file is deleted once verified.
        assertTrue(TestAudio.wavFiles(records).isEmpty());
    }
}
