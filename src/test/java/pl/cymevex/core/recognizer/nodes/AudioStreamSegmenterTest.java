/*
 * Drives the segmenter buffer by buffer and checks two outputs: the typed buffers it hands to its
 * single following node, collected in forwarded, and the events it posts, which the storing bus
 * keeps so events() can count them across a whole test. JUnit builds a new instance for each test,
 * so each test starts with a fresh bus, list and segmenter that the constructor has already put
 * into capturing state. Each loud buffer repeats one 16-bit sample value, and QUIET holds only
 * zero samples.
 */
package pl.cymevex.core.recognizer.nodes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static pl.cymevex.core.recognizer.TestAudio.concat;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import pl.cymevex.core.audio.StandardAudioSettings;
import pl.cymevex.core.bus.EventsStoringGuavaEventBus;
import pl.cymevex.core.recognizer.events.EstimatedRecognitionResultEvent;
import pl.cymevex.core.recognizer.events.PhraseCapturedEvent;
import pl.cymevex.core.recognizer.events.PhraseCapturingStartedEvent;
import pl.cymevex.core.recognizer.events.RecognitionTimeoutEvent;
import pl.cymevex.core.recognizer.events.SilenceTimeoutEvent;
import pl.cymevex.core.types.BufferType;
import pl.cymevex.core.types.BufferWithType;

/**
 * Segmentation with the search screen's settings: 40 dB threshold, 0.3 s of speech opens a phrase,
 * 0.3 s of silence closes it, 4 s timeouts. Buffers last 0.25 s (500 bytes at 1000 Hz, 16 bit).
 */
public class AudioStreamSegmenterTest {

    /**
     * One 0.25 s buffer of zero samples, shared by every test.
     */
    private static final byte[] QUIET = new byte[500];

    private final EventsStoringGuavaEventBus bus = new EventsStoringGuavaEventBus();
    private final AudioStreamSegmenter segmenter = new AudioStreamSegmenter(new StandardAudioSettings(1000, 2, 1, 500), bus);
    private final List<BufferWithType> forwarded = new ArrayList<>();

    public AudioStreamSegmenterTest() {
        segmenter.setSingleFollowingNode(new IAudioProcessingNode<BufferWithType>() {
            public void onCapturingStarted() {
            }

            public void onCapturingStopped() {
            }

            public void onNextBuffer(BufferWithType buffer) {
                forwarded.add(buffer);
            }
        });
        // Both timeouts are 4 s, which is 16 buffers; the timeout test counts on this.
        segmenter.setSilenceTimeoutInSec(4.0);
        segmenter.setRecognitionTimeoutInSec(4.0);
        // Opens a capture here so each test can feed buffers straight away.
        segmenter.onCapturingStarted();
    }

    @Test
    public void phraseOpensAfterTheMinimalSpeechKeepsShortPausesAndClosesAfterTheMaximalSilence() {
        byte[] l1 = loud(1000), l2 = loud(2000), l3 = loud(3000), l4 = loud(4000);

        // One loud buffer lasts 0.25 s, under the 0.3 s a phrase needs, so nothing is forwarded
        // for it and it opens no phrase.
        feed(QUIET, loud(9000), QUIET); // a 0.25 s blip is dropped
        // l1 and l2 reach 0.5 s of speech and open the phrase, coming out joined as one
        // FIRST_IN_PHRASE buffer. The single QUIET after l3 is 0.25 s, under the 0.3 s limit, so
        // it stays inside the phrase. The two QUIETs after l4 reach 0.5 s and close it.
        feed(l1, l2, l3, QUIET, l4, QUIET, QUIET);
        feed(l1, l2); // a second phrase, still open when the capture stops
        segmenter.onCapturingStopped();

        // Entries 0 to 6 are the first phrase: joined l1+l2, l3, QUIET, l4, QUIET, QUIET and a
        // closing entry. Entries 7 to 9 are the second phrase and the two closing entries that
        // follow the stop.
        assertEquals(Arrays.asList(BufferType.FIRST_IN_PHRASE, BufferType.MIDDLE_IN_PHRASE, BufferType.MIDDLE_IN_PHRASE,
                BufferType.MIDDLE_IN_PHRASE, BufferType.MIDDLE_IN_PHRASE, BufferType.MIDDLE_IN_PHRASE, BufferType.LAST_IN_PHRASE,
                BufferType.FIRST_IN_PHRASE, BufferType.LAST_IN_PHRASE, BufferType.LAST_IN_RECOGNITION), types());
        assertArrayEquals(concat(l1, l2), forwarded.get(0).getBuffer());
        assertArrayEquals(l3, forwarded.get(1).getBuffer());
        assertArrayEquals(QUIET, forwarded.get(5).getBuffer()); // the silence that ends it is the last audio
        // Entry 8 closes the second phrase, which carries phrase index 2.
        assertEquals(2, forwarded.get(8).getPhraseIndex());
        assertEquals(2, events(PhraseCapturingStartedEvent.class));
        // The second phrase counts as captured too, though the stop closed it rather than silence.
        assertEquals(2, events(PhraseCapturedEvent.class));
    }

    @Test
    public void timeoutsFireOnceWhenSilenceOrSpeechLastsLongerThanFourSeconds() {
        // 16 quiet buffers are exactly 4.0 s, which is not yet past the timeout.
        feed(16, QUIET);
        assertEquals(0, events(SilenceTimeoutEvent.class));
        // Three more bring the silence to 4.75 s, and exactly one SilenceTimeoutEvent has been
        // posted by then.
        feed(3, QUIET);
        assertEquals(1, events(SilenceTimeoutEvent.class));

        feed(16, loud(5000)); // 0.5 s opens the phrase, then 3.5 s more of speech
        assertEquals(0, events(RecognitionTimeoutEvent.class));
        // Speech now lasts 19 buffers, or 4.75 s, past the 4 s recognition timeout, which fires
        // once.
        feed(3, loud(5000));
        assertEquals(1, events(RecognitionTimeoutEvent.class));
        // Event counts are cumulative, so this is still the single silence timeout from the start
        // of the test.
        assertEquals(1, events(SilenceTimeoutEvent.class));
    }

    @Test
    public void negativeSamplesCountByTheirSize() {
        // Samples of -3000 count as loud by their magnitude: two such buffers open a phrase and
        // two QUIETs close it, which gives one captured phrase.
        feed(loud(-3000), loud(-3000), QUIET, QUIET);
        assertEquals(1, events(PhraseCapturedEvent.class));
    }

    @Test
    public void twoPhaseModeQueuesTheFinalAudioOfEachCapture() {
        LinkedBlockingQueue<BufferWithType> finalQueue = new LinkedBlockingQueue<>();
        AnnotatedAudioStreamSegmenter twoPhase = new AnnotatedAudioStreamSegmenter(finalQueue, bus);
        twoPhase.setTwoPhaseRecognitionEnabled(true);
        twoPhase.start();
        // Chains the started two-phase segmenter as the single following node, so its queue now
        // receives the typed buffers in place of forwarded.
        segmenter.setSingleFollowingNode(twoPhase);
        byte[] l1 = loud(1000), l2 = loud(2000);
        // Two captures in a row check that the final queue fills again after the first capture has
        // ended. The queue is cleared first so each pass sees only its own buffers.
        for (int capture = 1; capture <= 2; capture++) {
            finalQueue.clear();
            segmenter.onCapturingStarted();
            feed(l1, l2, QUIET, QUIET);
            segmenter.onCapturingStopped();
            // The queue is read only after the estimated result has been posted on the bus the
            // two-phase segmenter was given.
            bus.post(new EstimatedRecognitionResultEvent("kot", 1, 0, null));

            List<BufferType> types = new ArrayList<>();
            for (BufferWithType buffer : finalQueue)
                types.add(buffer.getType());
            // Joined l1+l2, then the two QUIETs, then the phrase and recognition closing entries.
            assertEquals(Arrays.asList(BufferType.FIRST_IN_PHRASE, BufferType.MIDDLE_IN_PHRASE, BufferType.MIDDLE_IN_PHRASE,
                    BufferType.LAST_IN_PHRASE, BufferType.LAST_IN_RECOGNITION), types);
            assertArrayEquals(concat(l1, l2), finalQueue.peek().getBuffer());
        }
    }

    private void feed(byte[]... buffers) {
        for (byte[] buffer : buffers)
            segmenter.onNextBuffer(buffer);
    }

    private void feed(int count, byte[] buffer) {
        for (int i = 0; i < count; i++)
            segmenter.onNextBuffer(buffer);
    }

    /** A buffer whose every sample is the given value (1000 is 49 dB on the 0..80 scale). */
    private static byte[] loud(int sample) {
        // Writes each 16-bit sample low byte first; for 1000 that is 0xE8 then 0x03, repeated 250
        // times to fill 500 bytes.
        byte[] buffer = new byte[500];
        for (int i = 0; i < buffer.length; i += 2) {
            buffer[i] = (byte) sample;
            buffer[i + 1] = (byte) (sample >> 8);
        }
        return buffer;
    }

    private List<BufferType> types() {
        List<BufferType> types = new ArrayList<>();
        for (BufferWithType buffer : forwarded)
            types.add(buffer.getType());
        return types;
    }

    /**
     * Counts events of the given class or its subclasses among all events the bus has stored since
     * the test began.
     */
    private int events(Class<?> type) {
        int count = 0;
        for (Object event : bus.getSentEvents())
            if (type.isInstance(event))
                count++;
        return count;
    }
}
