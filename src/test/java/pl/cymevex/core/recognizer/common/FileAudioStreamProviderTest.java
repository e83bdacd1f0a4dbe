/*
 * Checks that FileAudioStreamProvider plays two WAV files back to back with 0.5 s of silence
 * between them, ends with an empty buffer, and posts AudioCapturingFromFileFinishedEvent only on
 * the read after that empty one.
 */
package pl.cymevex.core.recognizer.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static pl.cymevex.core.recognizer.TestAudio.SPEECH_69_DB;
import static pl.cymevex.core.recognizer.TestAudio.concat;
import static pl.cymevex.core.recognizer.TestAudio.silence;
import static pl.cymevex.core.recognizer.TestAudio.tone;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.cymevex.core.audio.StandardAudioSettings;
import pl.cymevex.core.bus.GuavaEventBus;
import pl.cymevex.core.recognizer.TestAudio;
import pl.cymevex.core.recognizer.events.AudioCapturingFromFileFinishedEvent;

public class FileAudioStreamProviderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void joinsTheFilesAudioWithHalfASecondOfSilenceAndThenReportsTheEnd() throws Exception {
        StandardAudioSettings settings = new StandardAudioSettings(16000, 2, 1, 4000);
        byte[] first = tone(settings, 0.3, SPEECH_69_DB);
        // Half the amplitude makes the second file's bytes differ from the first's.
        byte[] second = tone(settings, 0.2, SPEECH_69_DB / 2);
        GuavaEventBus bus = new GuavaEventBus();
        TestAudio.Events events = new TestAudio.Events();
        bus.register(events);
        FileAudioStreamProvider provider = new FileAudioStreamProvider(settings, Arrays.asList(
                TestAudio.wav(tmp.getRoot(), "1.wav", settings, first).getPath(),
                TestAudio.wav(tmp.getRoot(), "2.wav", settings, second).getPath()), bus);

        provider.startProviding();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer;
        // The loop stops at the first empty buffer.
        while ((buffer = provider.readAudioBuffer()).length > 0) {
            stream.write(buffer, 0, buffer.length);
        }

        // Exact bytes are expected: 9600 from the first file, 16000 of silence and 6400 from the
        // second, 32000 in all.
        assertArrayEquals(concat(first, silence(settings, 0.5), second), stream.toByteArray());
        assertFalse(provider.hasUnprocessedPendingData());
        // The first empty read has not yet posted the end event; the next read below returns empty
        // again and posts it exactly once.
        assertEquals(0, events.of(AudioCapturingFromFileFinishedEvent.class).size());
        assertEquals(0, provider.readAudioBuffer().length);
        assertEquals(1, events.of(AudioCapturingFromFileFinishedEvent.class).size());
    }
}
