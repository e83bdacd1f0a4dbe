package pl.cymevex.ma.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.eventbus.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import pl.cymevex.base.audio.AudioSettings;
import pl.cymevex.base.modules.recognizer.local.EngineInitializer;
import pl.cymevex.base.modules.recognizer.local.RecognitionEngineNativeInterface;
import pl.cymevex.base.modules.recognizer.local.messenger.DefaultEngineInitializationMessenger;
import pl.cymevex.core.bus.EventBusProvider;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.handlers.ReceivedRecognitionMessageHandler;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedText;
import pl.cymevex.core.recognizer.events.PhraseRecognitionStateChangedEvent;
import pl.cymevex.core.recognizer.local.ILocalRecognizerParametersProvider;
import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.R;
import pl.cymevex.ma.activities.medicine.MedicineListActivity;
import pl.cymevex.ma.activities.medicine.MedicineListIntentWrapper;
import pl.cymevex.ma.business.recognizer.RecognizerParametersProvider;
import pl.cymevex.ma.model.dto.MedicineListGroupDto;

/**
 * Voice search on the search screen as the app builds it. Robolectric's AudioRecord is the
 * microphone (fed by {@link Mic}); the engine is the stand-in library, which refuses every licence
 * and answers empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    private static final int TONE = 5000; // about 63 dB on the app's 0..80 scale: microphone image 7
    private static final int LOUD_NOISE = 32000; // about 79 dB, over the 60 dB limit

    private ActivityController<SearchActivity> search;
    private Mic mic;
    private WavSpy wavSpy;

    @After
    public void leaveTheScreen() {
        if (wavSpy != null)
            EventBusProvider.getInstance().unregister(wavSpy);
        if (mic != null)
            mic.releaseAll();
        if (search != null)
            search.pause().stop().destroy();
        RecognitionEngineNativeInterface.isEngineLoaded = false;
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordButtonOnTheShippedAppTriesTheEngineShowsTheLicenceRefusalAndReturnsToIdle() {
        SearchActivity activity = openSearch();
        Mic mic = microphone(new Mic(0));
        ShadowToast.reset();

        record().performClick();
        assertFalse(record().isEnabled());
        AppHost.runUntil(() -> AppHost.latestToast() != null && record().isEnabled());

        assertEquals(activity.getString(R.string.engineInitializerError_licenceNotFound), AppHost.latestToast());
        assertIdle();
        assertEquals("the microphone was never opened", 0, mic.reads.get());
    }

    @Test
    public void recordButtonEstimatesNoiseCapturesAPhraseHandsItsWavToTheEngineAndReturnsToIdle() {
        SearchActivity activity = openSearch();
        behindTheLicenceCheck();
        int noiseReads = noiseEstimateReads();
        // Silence through the estimate and 1 s more, a 1 s tone, then silence. The second tone
        // buffer is held until the screen has shown the tone's volume, and the read after the
        // phrase's end until the screen has stopped the capture.
        Mic mic = microphone(new Mic(0, noiseReads + 4, 0, 4, TONE));
        CountDownLatch loud = mic.hold(noiseReads + 5);
        CountDownLatch afterPhrase = mic.hold(noiseReads + 10);
        wavSpy = new WavSpy();
        EventBusProvider.getInstance().register(wavSpy);

        record().performClick();
        assertFalse(record().isEnabled());
        assertEquals(activity.getString(R.string.wait), status());

        AppHost.runUntil(() -> image() == R.drawable.btn_microphone_sound_7
                && activity.getString(R.string.speak_now).equals(status()));
        assertTrue(record().isEnabled());

        loud.countDown();
        // The phrase's end stopped the capture: the screen shows its dialog, while no more audio came.
        AppHost.runUntil(() -> mic.isHeld(noiseReads + 10) && stopDialog() != null && stopDialog().isShowing());
        afterPhrase.countDown();
        AppHost.runUntil(() -> "Nie rozpoznano słowa".equals(AppHost.latestToast()));

        assertIdle();
        assertFalse(stopDialog().isShowing());
        // The engine got one WAV: the 44-byte header and the phrase, i.e. the two tone buffers that
        // opened it, two more, and the two silent buffers that closed it.
        int bufferSize = new AudioSettings().getBufferSize();
        assertEquals(1, wavSpy.wavs.size());
        byte[] wav = wavSpy.wavs.get(0);
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(wav, 4));
        assertEquals(44 + 6 * bufferSize, wav.length);
        for (int i = 0; i < 6; i++)
            assertArrayEquals(Mic.buffer(i < 4 ? TONE : 0, bufferSize),
                    Arrays.copyOfRange(wav, 44 + i * bufferSize, 44 + (i + 1) * bufferSize));
        assertEquals("the phrase file is deleted once recognized", 0, wavSpy.wavFiles().length);
    }

    @Test
    public void secondPressWhileCapturingStopsWithTheDialogWhoseCancelDropsTheTasks() {
        SearchActivity activity = openSearch();
        behindTheLicenceCheck();
        Mic mic = microphone(new Mic(0));
        int firstCaptureRead = noiseEstimateReads();
        mic.hold(firstCaptureRead);

        record().performClick();
        AppHost.runUntil(() -> mic.isHeld(firstCaptureRead) && activity.getString(R.string.speak_now).equals(status()));
        record().performClick();
        Dialog dialog = stopDialog();
        assertTrue(dialog.isShowing());

        dialog.cancel();
        AppHost.runUntil(() -> mic.interrupted && !dialog.isShowing());
        assertIdle();
    }

    @Test
    public void noiseOverTheLimitIsRefusedWithItsToastAndNothingIsCaptured() {
        openSearch();
        behindTheLicenceCheck();
        Mic mic = microphone(new Mic(LOUD_NOISE));

        record().performClick();
        AppHost.runUntil(() -> "Zbyt duży poziom hałasu aby rozpocząć rozpoznawanie".equals(AppHost.latestToast())
                && record().isEnabled());

        assertIdle();
        assertEquals(noiseEstimateReads(), mic.reads.get());
    }

    @Test
    public void silenceTimeoutAndRecognitionTimeoutStopTheCapture() {
        openSearch();
        behindTheLicenceCheck();

        microphone(new Mic(0));
        record().performClick();
        AppHost.runUntil(() -> "Brak wypowiedzi. Rozpoznawanie zakończone.".equals(AppHost.latestToast())
                && record().isEnabled() && status().isEmpty());
        assertIdle();

        // A tone that never ends: the capture is cut after 4 s of speech and the open phrase still
        // goes to the engine.
        microphone(new Mic(TONE, noiseEstimateReads(), 0));
        record().performClick();
        AppHost.runUntil(() -> "Nie rozpoznano słowa".equals(AppHost.latestToast()));
        assertIdle();
        List<String> toasts = toasts();
        assertEquals("Automatyczne skrócenie wypowiedzi.", toasts.get(toasts.size() - 2));
    }

    @Test
    public void recognizedWordOpensTheMedicineListOfItsPhoneticNeighbours() throws IOException {
        SearchActivity activity = openSearch();
        behindTheLicenceCheck();

        engineAnswers("nurofen");

        // The loading screen put the shipped dictionary where the recognizer parameters name it.
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/language_models/Med/dict_j.txt").toPath()),
                Files.readAllBytes(new File(RecognizerParametersProvider.getInstance().getLanguageModelsDirectoryPath(),
                        "Med/dict_j.txt").toPath()));
        MedicineListIntentWrapper list = new MedicineListIntentWrapper(shadowOf(activity).peekNextStartedActivity());
        assertEquals(SearchInputMode.SPEECH_RECOGNITION, list.getSearchInputMode());
        assertEquals(SearchTarget.MEDICINE, list.getSearchTarget());
        // The word, the nearest other name (modafen, 4 phoneme edits) and the two tied at 6.
        assertEquals("nurofen", list.getValuesToProcess().get(0));
        assertEquals(set("nurofen", "modafen", "gripex", "ibuprom"), new HashSet<>(list.getValuesToProcess()));
        MedicineListActivity medicines = AppHost.startNext(activity);
        assertEquals(set("Nurofen Forte", "Modafen", "Gripex Max", "Ibuprom"), brandNames(medicines));
        assertIdle();
    }

    @Test
    public void answerThatIsNoMedicineNameIsReportedOrMatchedToTheNearestMedicineNames() {
        SearchActivity activity = openSearch();
        behindTheLicenceCheck();

        engineAnswers("???\n"); // the engine's answer when both tries found nothing
        assertEquals("Nie rozpoznano słowa", AppHost.latestToast());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        engineAnswers("ibuprofen"); // an active substance, while medicines are searched
        // Its three nearest medicine names, with the tie at the third place kept.
        MedicineListIntentWrapper list = new MedicineListIntentWrapper(shadowOf(activity).peekNextStartedActivity());
        assertEquals(set("ibuprom", "nurofen", "ibum", "modafen"), new HashSet<>(list.getValuesToProcess()));
        assertIdle();
    }

    @Test
    public void aFailedLoadOfOtherModelsLeavesTheEngineNotLoadedForThem() {
        SearchActivity activity = openSearch();
        behindTheLicenceCheck();
        // The same settings with another language model; loading it meets the licence refusal.
        ILocalRecognizerParametersProvider otherModel = (ILocalRecognizerParametersProvider) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ILocalRecognizerParametersProvider.class},
                (proxy, method, args) -> method.getName().equals("getLanguageModelValue") ? "Med2"
                        : method.invoke(RecognizerParametersProvider.getInstance(), args));
        EngineInitializer initializer = new EngineInitializer(otherModel,
                new DefaultEngineInitializationMessenger(activity), EventBusProvider.getInstance());
        ShadowToast.reset();

        initializer.initializeEngineIfRequired();
        AppHost.runUntil(() -> !RecognitionEngineNativeInterface.isLoading);
        assertEquals(activity.getString(R.string.engineInitializerError_licenceNotFound), AppHost.latestToast());
        assertFalse(initializer.isRecognitionEngineLoaded());
    }

    // ----------------------------------------------------------------------------------------

    /** Launches the app as its launcher does and opens the search screen from the main menu. */
    private SearchActivity openSearch() {
        ActivityController<MainLoadingActivity> loading = Robolectric.buildActivity(MainLoadingActivity.class).setup();
        AppHost.runUntil(() -> shadowOf(loading.get()).peekNextStartedActivity() != null);
        MainActivity main = AppHost.startNext(loading.get());
        // Covered by the main menu, the loading screen leaves the bus as on a device.
        loading.pause().stop();
        main.findViewById(R.id.btnSearch).performClick();
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return search.get();
    }

    /**
     * The tests past the licence check start behind it: the engine counts as loaded, as
     * RecognitionEngineNativeInterface.isEngineLoaded says after a successful load (set here in the
     * test only; the stand-in refuses every licence). The loading screen's attempt has stored the
     * parameters, so the screen's initializer finds the engine loaded with them.
     */
    private static void behindTheLicenceCheck() {
        RecognitionEngineNativeInterface.isEngineLoaded = true;
    }

    /**
     * The engine's answer for one phrase, delivered as LocalRecognitionTask hands it on: a text
     * message and the closing empty one, through the recognizer's message handler onto the app's
     * bus. The engine stand-in answers only empty text, so a word is posted here, behind the engine.
     */
    private static void engineAnswers(String text) {
        RMRecognizedText message = new RMRecognizedText(text);
        message.setIndex(1);
        ReceivedRecognitionMessageHandler handler = new ReceivedRecognitionMessageHandler(EventBusProvider.getInstance());
        handler.handleGenericMessage(message.serializeToGenericMessage());
        handler.handleGenericMessage(new GenericMessage(null, null));
        AppHost.runUntil(() -> true);
    }

    /** Robolectric's AudioRecord reads from the given microphone from now on. */
    private Mic microphone(Mic microphone) {
        mic = microphone;
        ShadowAudioRecord.setSource(microphone);
        return microphone;
    }

    /** Reads of the 2 s noise estimate, counted in nominal buffer durations as the grabber does. */
    private static int noiseEstimateReads() {
        double bufferDuration = new AudioSettings().getBufferDurationInSeconds();
        int reads = 0;
        for (double grabbed = 0; grabbed < 2.0; grabbed += bufferDuration)
            reads++;
        return reads;
    }

    /** The latest dialog if it is the one the screen shows while recognition ends. */
    private static Dialog stopDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && "Rozpoznawanie w toku".equals(shadowOf(dialog).getTitle()) ? dialog : null;
    }

    private void assertIdle() {
        assertTrue(record().isEnabled());
        assertEquals(R.drawable.btn_microphone_off, image());
        assertEquals("", status());
    }

    private ImageButton record() {
        return (ImageButton) search.get().findViewById(R.id.btnRecord);
    }

    private String status() {
        return ((TextView) search.get().findViewById(R.id.txtRecordStatus)).getText().toString();
    }

    private int image() {
        return shadowOf(record().getDrawable()).getCreatedFromResId();
    }

    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            texts.add(AppHost.texts(toast.getView()).trim());
        return texts;
    }

    private static Set<String> brandNames(MedicineListActivity medicines) {
        ExpandableListAdapter adapter = ((ExpandableListView) medicines.findViewById(R.id.lvMedicines)).getExpandableListAdapter();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < adapter.getGroupCount(); i++)
            names.add(((MedicineListGroupDto) adapter.getGroup(i)).getBrandName());
        return names;
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * The microphone behind Robolectric's AudioRecord. Read n returns the n-th buffer of the
     * script (pairs of buffer count and tone amplitude, 0 being silence), then the last amplitude
     * given, paced at 40 ms a read so that the screen reacts long before a 4 s timeout. Chosen
     * reads are held until the test releases them or the reading task is interrupted.
     */
    static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        final AtomicInteger reads = new AtomicInteger();
        volatile boolean interrupted;
        private final Map<Integer, CountDownLatch> holds = new ConcurrentHashMap<>();
        private final Set<Integer> held = ConcurrentHashMap.newKeySet();
        private final int[] script;
        private final int after;

        Mic(int after, int... countsAndAmplitudes) {
            List<Integer> amplitudes = new ArrayList<>();
            for (int i = 0; i < countsAndAmplitudes.length; i += 2)
                for (int n = 0; n < countsAndAmplitudes[i]; n++)
                    amplitudes.add(countsAndAmplitudes[i + 1]);
            this.script = amplitudes.stream().mapToInt(Integer::intValue).toArray();
            this.after = after;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            int n = reads.getAndIncrement();
            try {
                if (holds.containsKey(n)) {
                    held.add(n);
                    holds.get(n).await();
                }
                if (n >= script.length)
                    Thread.sleep(40);
            } catch (InterruptedException e) {
                interrupted = true;
                Thread.currentThread().interrupt();
            }
            System.arraycopy(buffer(n < script.length ? script[n] : after, size), 0, data, offset, size);
            return size;
        }

        CountDownLatch hold(int read) {
            holds.put(read, new CountDownLatch(1));
            return holds.get(read);
        }

        boolean isHeld(int read) {
            return held.contains(read);
        }

        void releaseAll() {
            holds.values().forEach(CountDownLatch::countDown);
        }

        /** A 1 kHz tone at 44.1 kHz, 16-bit little endian, starting at phase 0. */
        static byte[] buffer(int amplitude, int size) {
            byte[] data = new byte[size];
            for (int i = 0; i < size / 2; i++) {
                short sample = (short) Math.round(amplitude * Math.sin(2 * Math.PI * 1000 * i / 44100.0));
                data[2 * i] = (byte) sample;
                data[2 * i + 1] = (byte) (sample >> 8);
            }
            return data;
        }
    }

    /** Keeps the phrase WAV files as they are when the engine is called for them. */
    public static final class WavSpy {
        final List<byte[]> wavs = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onPhraseRecognition(PhraseRecognitionStateChangedEvent event) throws IOException {
            if (event.isNowRecognizing())
                for (File wav : wavFiles())
                    wavs.add(Files.readAllBytes(wav.toPath()));
        }

        File[] wavFiles() {
            File folder = new File(RecognizerParametersProvider.getInstance().getRecordsDirectoryPath());
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".wav"));
            return files == null ? new File[0] : files;
        }
    }
}
