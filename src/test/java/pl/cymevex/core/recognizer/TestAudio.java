/*
 * Makes 16-bit little-endian mono PCM in memory (440 Hz tones, silence, joined parts) and writes
 * it as WAV through PcmToWavConverter. It also lists WAV files and polls conditions for up to 5 s.
 * The nested Events recorder subscribes to Object on a Guava-style bus, so it keeps every event
 * posted there. The audio tests use these helpers to build their input and to wait for results
 * that arrive asynchronously.
 */
package pl.cymevex.core.recognizer;

import static org.junit.Assert.assertTrue;

import com.google.common.eventbus.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import pl.cymevex.core.audio.IAudioSettings;
import pl.cymevex.core.audio.PcmToWavConverter;

/** Test audio (16-bit mono PCM made in code) and an event recorder for the audio tests. */
public final class TestAudio {

    /** Peak amplitudes giving 45, 50 and 69 dB on the library's 0..80 dB scale. */
    public static final int NOISE_45_DB = 600, SPEECH_50_DB = 1100, SPEECH_69_DB = 10000;

    /**
     * Only static helpers are offered, so no instances are made.
     */
    private TestAudio() {
    }

    /** A 440 Hz tone of the given peak amplitude (0 gives silence). */
    public static byte[] tone(IAudioSettings settings, double seconds, int amplitude) {
        // The sample count is rounded: 0.25 s at 16000 Hz gives 4000 samples, or 8000 bytes.
        int samples = (int) Math.round(seconds * settings.getSampleRate());
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            // The amplitude must stay within ±32767, because the cast to short would wrap larger
            // values.
            short v = (short) Math.round(amplitude * Math.sin(2 * Math.PI * 440 * i / settings.getSampleRate()));
            // One 2-byte sample is written per frame, low byte first, whatever the settings say,
            // so the settings must describe 16-bit mono.
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }

    public static byte[] silence(IAudioSettings settings, double seconds) {
        return tone(settings, seconds, 0);
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    public static File wav(File folder, String name, IAudioSettings settings, byte[] pcm) throws IOException {
        File file = new File(folder, name);
        Files.write(file.toPath(), new PcmToWavConverter(settings).convert(pcm));
        return file;
    }

    /** The WAV files of a folder, sorted by name. */
    public static List<File> wavFiles(File folder) {
        List<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or not a directory, and that case
        // yields an empty list.
        File[] all = folder.listFiles((dir, name) -> name.endsWith(".wav"));
        if (all != null) {
            for (File f : all) {
                files.add(f);
            }
        }
        // A null comparator sorts the Files in their natural path order.
        files.sort(null);
        return files;
    }

    /** Polls for up to 5 s; returns whether the condition came true. */
    public static boolean awaitTrue(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                // The condition is polled every 5 ms until it holds or the deadline passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop ends early.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The condition is checked once more, so the result is its state at the moment of return.
        return condition.getAsBoolean();
    }

    /** Registered on a bus, it keeps every event posted there. */
    public static class Events {
        /**
         * Events may be added from bus threads while a test thread iterates, which a copy-on-write
         * list allows.
         */
        public final List<Object> all = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Object event) {
            all.add(event);
        }

        public <T> List<T> of(Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Object e : all) {
                // isInstance also matches subclasses of the requested type.
                if (type.isInstance(e)) {
                    found.add(type.cast(e));
                }
            }
            return found;
        }

        public void await(Class<?> type, int count) {
            boolean arrived = awaitTrue(() -> of(type).size() >= count);
            // A failing wait prints every recorded event to help diagnose the missing one.
            assertTrue(count + " x " + type.getSimpleName() + " expected, events: " + all, arrived);
        }
    }
}
