/*
 * Drives a phrase recorder from AudioProcessorContainer.initPhraseRecorder with a scripted
 * microphone installed as Robolectric's ShadowAudioRecord source. It then checks the WAV file
 * written for each phrase, the optional whole-stream recording and the events posted on a
 * GuavaEventBus. Scripts are built from tones measured in whole buffers of
 * settings.getBufferDurationInSeconds(). Each test starts the recorder, waits for events, stops it
 * and waits for IDLE before reading files. tearDown clears the static audio source that the test
 * set.
 */
package pl.cymevex.core.recognizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.cymevex.core.recognizer.TestAudio.NOISE_45_DB;
import static pl.cymevex.core.recognizer.TestAudio.SPEECH_50_DB;
import static pl.cymevex.core.recognizer.TestAudio.SPEECH_69_DB;
import static pl.cymevex.core.recognizer.TestAudio.concat;
import static pl.cymevex.core.recognizer.TestAudio.tone;
import static pl.cymevex.core.recognizer.TestAudio.wavFiles;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import pl.cymevex.base.audio.AudioSettings;
import pl.cymevex.base.core.recognizer.AndroidAudioStreamProvider;
import pl.cymevex.base.core.recognizer.AudioProcessorContainer;
import pl.cymevex.core.audio.PcmToWavConverter;
import pl.cymevex.core.bus.GuavaEventBus;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.common.AudioProcessorState;
import pl.cymevex.core.recognizer.events.AudioCapturingFinishedEvent;
import pl.cymevex.core.recognizer.events.NoiseEstimationFinishedEvent;
import pl.cymevex.core.recognizer.events.PhraseCapturedEvent;
import pl.cymevex.core.recognizer.events.PhraseCapturingStartedEvent;
import pl.cymevex.core.recognizer.events.RecognitionFinishedEvent;
import pl.cymevex.core.recognizer.noiseestimation.NoiseLevelEstimationParameters;

/**
 * Phrase recording through AudioProcessorContainer.initPhraseRecorder: the microphone
 * (AndroidAudioStreamProvider over Robolectric's AudioRecord) plays a script, then silence.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AudioSettings settings = new AudioSettings(AudioSettings.SAMPLERATE_16k);
    private final IEventBus bus = new GuavaEventBus();
    private final TestAudio.Events events = new TestAudio.Events();
    private AudioRecorder recorder;
    private File phrases;
    /**
     * Holds the duration of one recorder buffer in seconds; all tone lengths are multiples of it.
     */
    private double buffer;

    @Before
    public void setUp() throws Exception {
        bus.register(events);
        recorder = new AudioProcessorContainer().initPhraseRecorder(settings, new AndroidAudioStreamProvider(settings), bus);
        phrases = tmp.newFolder("phrases");
        buffer = settings.getBufferDurationInSeconds();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** Feeds the script to every AudioRecord, then paced silence. */
    private static void microphonePlays(byte[] script) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int position;

            @Override
            public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Once the script is used up, each read sleeps 2 ms and returns a full buffer of
                // zeros, so the recorder keeps receiving quiet audio at a bounded rate until it
                // stops.
                if (position >= script.length) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    Arrays.fill(data, offset, offset + size, (byte) 0);
                    return size;
                }
                // Short reads are allowed. If 1000 bytes remain and 3200 are requested, only the
                // 1000 are copied and 1000 is returned.
                int n = Math.min(size, script.length - position);
                System.arraycopy(script, position, data, offset, n);
                position += n;
                return n;
            }
        });
    }

    private byte[] buffers(int count, int amplitude) {
        // Returns count buffers of a tone at the given amplitude; amplitude 0 gives silence.
        return tone(settings, count * buffer, amplitude);
    }

    private void stopAndAwaitTheEnd() {
        // Files are not read right after stop(). The test waits for RecognitionFinishedEvent and
        // then polls until the state returns to IDLE.
        recorder.stop();
        events.await(RecognitionFinishedEvent.class, 1);
        assertTrue(TestAudio.awaitTrue(() -> recorder.getState() == AudioProcessorState.IDLE));
    }

    @Test
    public void recordsEachPhraseToAWavFileAndTheWholeStreamThroughAPcmFileToAWav() throws Exception {
        // Each phrase is speech followed by two silent buffers, which the expectations show is
        // enough to close it. The two leading silent buffers produce no phrase.
        byte[] firstPhrase = concat(buffers(2, SPEECH_69_DB), buffers(2, 0));
        byte[] secondPhrase = concat(buffers(3, SPEECH_69_DB), buffers(2, 0));
        byte[] script = concat(buffers(2, 0), firstPhrase, secondPhrase);
        microphonePlays(script);
        File stream = new File(tmp.getRoot(), "stream/all.wav");
        // With stream persistence on, the whole input ends up in all.wav, and the test later
        // expects no all.pcm to remain beside it.
        recorder.setPersistAudioStream(true);
        recorder.setAudioStreamFilePath(stream.getPath());
        recorder.setPhrasesFilePrefix("phrase-");

        assertTrue(recorder.start(phrases.getPath()));
        events.await(PhraseCapturedEvent.class, 2);
        stopAndAwaitTheEnd();

        List<File> files = wavFiles(phrases);
        assertEquals(2, files.size());
        // Each phrase file must hold its speech plus the trailing silence, byte for byte.
        assertArrayEquals(firstPhrase, pcmOf(files.get(0)));
        assertArrayEquals(secondPhrase, pcmOf(files.get(1)));
        byte[] all = pcmOf(stream);
        // The stream file can run past the script, because silence keeps arriving until stop, so
        // only the first script.length bytes are compared.
        assertArrayEquals(script, Arrays.copyOf(all, script.length));
        assertFalse(new File(tmp.getRoot(), "stream/all.pcm").exists());
        assertEquals(2, events.of(PhraseCapturingStartedEvent.class).size());
        assertEquals(2, events.of(AudioCapturingFinishedEvent.class).get(0).getAllPhrasesCount());
    }

    @Test
    public void withTheNoiseEstimateOnlySpeechAboveTheNoiseThresholdBecomesAPhrase() throws Exception {
        // 5 buffers measure the noise (the first 3 are dismissed): 45 dB gives a 53 dB threshold,
        // so the 50 dB burst, loud for the default 40 dB threshold, stays below it.
        byte[] loudPhrase = concat(buffers(2, SPEECH_69_DB), buffers(2, NOISE_45_DB));
        // In buffers, the layout is five for the estimate, two of noise, three of the 50 dB burst,
        // two more of noise, then the loud phrase. The burst must produce no phrase.
        microphonePlays(concat(buffers(5, NOISE_45_DB), buffers(2, NOISE_45_DB), buffers(3, SPEECH_50_DB),
                buffers(2, NOISE_45_DB), loudPhrase));

        // The estimation length is given in seconds, here five buffers' worth.
        recorder.startWithNoiseEstimation(phrases.getPath(), new NoiseLevelEstimationParameters(5 * buffer));
        events.await(PhraseCapturedEvent.class, 1);
        stopAndAwaitTheEnd();

        NoiseEstimationFinishedEvent estimate = events.of(NoiseEstimationFinishedEvent.class).get(0);
        assertEquals(45, estimate.getNoiseLevelInDb());
        assertEquals(53, estimate.getCalculatedThresholdInDb());
        assertEquals(1, events.of(PhraseCapturedEvent.class).size());
        List<File> files = wavFiles(phrases);
        assertEquals(1, files.size());
        // Only the loud phrase is saved, and its trailing 45 dB noise, which is below the
        // threshold, closes it just as silence does.
        assertArrayEquals(loudPhrase, pcmOf(files.get(0)));
    }

    @Test
    public void aRejectedNoiseEstimateEndsTheRecordingWithoutCapturing() throws Exception {
        // Loud speech fills the estimation window, so the estimate is rejected. The recorder then
        // finishes without stop() being called.
        microphonePlays(buffers(8, SPEECH_69_DB));

        recorder.startWithNoiseEstimation(phrases.getPath(), new NoiseLevelEstimationParameters(5 * buffer));
        events.await(RecognitionFinishedEvent.class, 1);
        assertTrue(TestAudio.awaitTrue(() -> recorder.getState() == AudioProcessorState.IDLE));

        assertFalse(events.of(NoiseEstimationFinishedEvent.class).get(0).getIsAccepted());
        assertTrue(events.of(PhraseCapturingStartedEvent.class).isEmpty());
        assertTrue(wavFiles(phrases).isEmpty());
    }

    private static byte[] pcmOf(File wav) throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // WAV_HEADER_LENGTH bytes are skipped so that only the raw PCM is compared.
        return Arrays.copyOfRange(bytes, PcmToWavConverter.WAV_HEADER_LENGTH, bytes.length);
    }
}
