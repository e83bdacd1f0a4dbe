/*
 * Runs LocalAudioFileGrabbingTask over WAV files and checks what LocalAudioFileGrabber passes to a
 * node. Each file arrives as one phrase tagged from FIRST_IN_PHRASE through LAST_IN_PHRASE, and a
 * LAST_IN_RECOGNITION buffer ends the run. The first test records the buffers with a stub node and
 * rebuilds the phrases. The second feeds the grabber straight into AudioPhrasePersiter and
 * compares the saved file with its source.
 */
package pl.cymevex.core.recognizer.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static pl.cymevex.core.recognizer.TestAudio.SPEECH_69_DB;
import static pl.cymevex.core.recognizer.TestAudio.tone;
import static pl.cymevex.core.types.BufferType.FIRST_IN_PHRASE;
import static pl.cymevex.core.types.BufferType.LAST_IN_PHRASE;
import static pl.cymevex.core.types.BufferType.LAST_IN_RECOGNITION;
import static pl.cymevex.core.types.BufferType.MIDDLE_IN_PHRASE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.cymevex.core.audio.StandardAudioSettings;
import pl.cymevex.core.recognizer.TestAudio;
import pl.cymevex.core.recognizer.nodes.AudioPhrasePersiter;
import pl.cymevex.core.recognizer.nodes.IAudioProcessingNode;
import pl.cymevex.core.recognizer.tasks.LocalAudioFileGrabbingTask;
import pl.cymevex.core.types.BufferType;
import pl.cymevex.core.types.BufferWithType;

/** WAV files as phrases: LocalAudioFileGrabbingTask runs a LocalAudioFileGrabber into the caller's node. */
public class LocalAudioFileGrabberTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sendsEachFileAsOnePhraseThenTheEndOfRecognition() throws Exception {
        StandardAudioSettings settings = new StandardAudioSettings(16000, 2, 1, 4000);
        byte[] shortWord = tone(settings, 0.2, SPEECH_69_DB);   // 6400 bytes: one read
        byte[] sentence = tone(settings, 0.6, SPEECH_69_DB);    // 19200 bytes: 8192 + 8192 + 2816
        List<String> files = Arrays.asList(TestAudio.wav(tmp.getRoot(), "a.wav", settings, shortWord).getPath(),
                TestAudio.wav(tmp.getRoot(), "b.wav", settings, sentence).getPath());
        List<BufferWithType> received = new ArrayList<>();
        IAudioProcessingNode<BufferWithType> node = new IAudioProcessingNode<BufferWithType>() {
            @Override public void onCapturingStarted() { }
            @Override public void onCapturingStopped() { }
            @Override public void onNextBuffer(BufferWithType data) { received.add(data); }
        };

        ExecutorService pool = Executors.newSingleThreadExecutor();
        // The task runs on its own thread; get waits at most 5 s and rethrows any failure of the
        // task.
        pool.submit(new LocalAudioFileGrabbingTask(new LocalAudioFileGrabber(node), files)).get(5, TimeUnit.SECONDS);
        pool.shutdown();

        List<BufferType> types = new ArrayList<>();
        ByteArrayOutputStream phrase = new ByteArrayOutputStream();
        List<byte[]> phrases = new ArrayList<>();
        // Phrases are rebuilt by appending buffer bytes and cutting at each LAST_IN_PHRASE.
        for (BufferWithType b : received) {
            types.add(b.getType());
            // A buffer can be null, and it then adds no bytes.
            if (b.getBuffer() != null) {
                phrase.write(b.getBuffer(), 0, b.getBuffer().length);
            }
            if (b.getType() == LAST_IN_PHRASE) {
                phrases.add(phrase.toByteArray());
                phrase.reset();
            }
        }
        // The sentence's three reads map to FIRST, MIDDLE and LAST. One LAST_IN_RECOGNITION closes
        // the run after both files.
        assertEquals(Arrays.asList(FIRST_IN_PHRASE, LAST_IN_PHRASE, FIRST_IN_PHRASE, MIDDLE_IN_PHRASE, LAST_IN_PHRASE,
                LAST_IN_RECOGNITION), types);
        // The phrase bytes equal the raw PCM, so no WAV header reaches the node.
        assertArrayEquals(shortWord, phrases.get(0));
        assertArrayEquals(sentence, phrases.get(1));
    }

    @Test
    public void thePhrasePersisterSavesAFilePhraseWithItsLastChunk() throws Exception {
        StandardAudioSettings settings = new StandardAudioSettings(16000, 2, 1, 4000);
        File sentence = TestAudio.wav(tmp.getRoot(), "b.wav", settings, tone(settings, 0.6, SPEECH_69_DB));
        List<String> saved = new ArrayList<>();
        AudioPhrasePersiter persister = new AudioPhrasePersiter(settings);
        persister.setDestinationFolderPath(tmp.newFolder("phrases").getPath());
        persister.setPhraseFileProcessedListener(new IAudioPhraseFileProcessedListener() {
            @Override public void onAudioPhraseFileSaved(String fileName) { saved.add(fileName); }
            @Override public void onEndOfRecognition() { }
        });

        // run() is called on the test thread, so the file is saved before the assertions.
        new LocalAudioFileGrabbingTask(new LocalAudioFileGrabber(persister), Arrays.asList(sentence.getPath())).run();

        // Exactly one file is saved for the single phrase.
        assertEquals(1, saved.size());
        // The listener's name serves as a path, and the saved WAV must match the source file byte
        // for byte, header included.
        assertArrayEquals(Files.readAllBytes(sentence.toPath()), Files.readAllBytes(new File(saved.get(0)).toPath()));
    }
}
