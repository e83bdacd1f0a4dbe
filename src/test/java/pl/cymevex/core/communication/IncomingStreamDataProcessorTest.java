/*
 * Round-trips every recognition, verification and training message type through serialization, the
 * IncomingStreamDataProcessor deframer and AudioProcessingProtocol parsing. It then checks
 * deframing under fragmented reads, and the events posted by ReceivedRecognitionMessageHandler.
 * Builder samples supply the messages. One Collector serves as both message handler and
 * socket-exception handler; run() is called directly and the Collector is read after it returns.
 * Parsed messages are reserialized and compared byte for byte, so a field lost in parsing shows up
 * as an array mismatch.
 */
package pl.cymevex.core.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pl.cymevex.core.bus.GuavaEventBus;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.handlers.ReceivedRecognitionMessageHandler;
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.recognition.RMLastBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.recognition.RMLastBufferInPhraseParser;
import pl.cymevex.core.communication.messages.recognition.RMMiddleBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.recognition.RMMiddleBufferInPhraseParser;
import pl.cymevex.core.communication.messages.recognition.RMPartialRecognitionBuilder;
import pl.cymevex.core.communication.messages.recognition.RMPartialRecognitionParser;
import pl.cymevex.core.communication.messages.recognition.RMPhraseStatusBuilder;
import pl.cymevex.core.communication.messages.recognition.RMPhraseStatusParser;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedTextBuilder;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedTextParser;
import pl.cymevex.core.communication.messages.verification.VMFirstBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.verification.VMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.VMLastBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.verification.VMLastBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.VMMiddleBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.verification.VMMiddleBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.VMVerificationResultBuilder;
import pl.cymevex.core.communication.messages.verification.VMVerificationResultParser;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.training.VTMLastBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.verification.training.VTMLastBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.training.VTMMiddleBufferInPhraseBuilder;
import pl.cymevex.core.communication.messages.verification.training.VTMMiddleBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.training.VTMOperationResultBuilder;
import pl.cymevex.core.communication.messages.verification.training.VTMOperationResultParser;
import pl.cymevex.core.communication.protocol.AudioProcessingProtocol;
import pl.cymevex.core.recognizer.TestAudio;
import pl.cymevex.core.recognizer.events.IncompatibleTransmissionProtocolVersionEvent;
import pl.cymevex.core.recognizer.events.PartialRecognitionReceivedEvent;

/**
 * The RM / VM / VTM codec: builders serialize, the deframer cuts the stream, parsers read back, and
 * the handler posts a partial result, or reports a reply in another protocol version.
 */
public class IncomingStreamDataProcessorTest {

    /**
     * Holds one sample of each of the fourteen message kinds, in the order they are written to the
     * stream. The verification and training results use their OK variants.
     */
    private static final List<AbstractProtocolMessage> MESSAGES = List.of(
            RMFirstBufferInPhraseBuilder.completeSample().build(),
            RMMiddleBufferInPhraseBuilder.completeSample().build(),
            RMLastBufferInPhraseBuilder.completeSample().build(),
            RMPhraseStatusBuilder.completeSample().build(),
            RMPartialRecognitionBuilder.completeSample().build(),
            RMRecognizedTextBuilder.completeSample().build(),
            VMFirstBufferInPhraseBuilder.completeSample().build(),
            VMMiddleBufferInPhraseBuilder.completeSample().build(),
            VMLastBufferInPhraseBuilder.completeSample().build(),
            VMVerificationResultBuilder.completeOkSample().build(),
            VTMFirstBufferInPhraseBuilder.completeSample().build(),
            VTMMiddleBufferInPhraseBuilder.completeSample().build(),
            VTMLastBufferInPhraseBuilder.completeSample().build(),
            VTMOperationResultBuilder.completeOkSample().build());

    /**
     * Holds one parser per message kind in MESSAGES, so that each deframed GenericMessage can be
     * turned back into its typed message.
     */
    private static final AudioProcessingProtocol PROTOCOL = AudioProcessingProtocol.forMessages(
            new RMFirstBufferInPhraseParser(), new RMMiddleBufferInPhraseParser(), new RMLastBufferInPhraseParser(),
            new RMPhraseStatusParser(), new RMPartialRecognitionParser(), new RMRecognizedTextParser(),
            new VMFirstBufferInPhraseParser(), new VMMiddleBufferInPhraseParser(), new VMLastBufferInPhraseParser(),
            new VMVerificationResultParser(), new VTMFirstBufferInPhraseParser(), new VTMMiddleBufferInPhraseParser(),
            new VTMLastBufferInPhraseParser(), new VTMOperationResultParser());

    /** Collects what the deframer delivers. */
    private static class Collector implements IncomingStreamDataProcessor.MessageReceivedEventHandler,
            ISocketExceptionEventHandler {
        /**
         * Messages are kept in arrival order, pings and closings count those callbacks, and error
         * keeps the last socket exception, or null if none arrived.
         */
        final List<GenericMessage> messages = new ArrayList<>();
        int pings, closings;
        IOException error;

        @Override
        public boolean messageReceived(GenericMessage message) {
            messages.add(message);
            return true;
        }

        @Override
        public boolean pingReceived() {
            pings++;
            return true;
        }

        @Override
        public void transmissionClosed(GenericMessage message) {
            closings++;
        }

        @Override
        public void exceptionOccured(IOException exception) {
            error = exception;
        }
    }

    /**
     * Builds a processor over the stream and registers one Collector for both callbacks. It calls
     * run() directly, and the caller inspects the Collector only after run() returns.
     */
    private static Collector deframe(InputStream in) {
        Collector collector = new Collector();
        IncomingStreamDataProcessor processor = new IncomingStreamDataProcessor(in);
        processor.setMessageReceivedEventHandler(collector);
        processor.setSocketExceptionEventHandler(collector);
        processor.run();
        return collector;
    }

    /** Gives at most {@code chunk} bytes a read, as a socket may. */
    private static InputStream inChunks(byte[] data, int chunk) {
        return new ByteArrayInputStream(data) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Caps each read at chunk bytes, so a header or payload arrives in pieces. At the
                // end ByteArrayInputStream still returns -1, because len and chunk are both
                // positive.
                return super.read(b, off, Math.min(len, chunk));
            }
        };
    }

    @Test
    public void everyRecognitionVerificationAndTrainingMessageIsReadBackFromOneStream() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (AbstractProtocolMessage message : MESSAGES) {
            stream.write(message.serialize(), 0, message.serialize().length);
        }

        // The concatenated stream is handed over whole, so the deframer must find each frame
        // boundary from the bytes themselves.
        Collector collector = deframe(new ByteArrayInputStream(stream.toByteArray()));

        assertEquals(MESSAGES.size(), collector.messages.size());
        // Reaching the end of a clean stream is expected to produce exactly one transmissionClosed
        // call.
        assertEquals(1, collector.closings);
        for (int i = 0; i < MESSAGES.size(); i++) {
            AbstractProtocolMessage parsed = PROTOCOL.parse(collector.messages.get(i));
            assertNotNull(parsed);
            assertEquals(MESSAGES.get(i).getClass(), parsed.getClass());
            // The parsed message's toString() serves as the failure message, so a mismatch shows
            // which fields came back.
            assertArrayEquals(parsed.toString(), MESSAGES.get(i).serialize(), parsed.serialize());
        }
    }

    @Test
    public void framesSplitAcrossReadsAreJoinedAndABadHeaderStopsReading() {
        // A payload larger than BUFFER_SIZE means one frame must be assembled from more than one
        // buffer fill. The non-zero last byte shows that the tail was neither cut off nor
        // zero-filled.
        byte[] bigAudio = new byte[IncomingStreamDataProcessor.BUFFER_SIZE + 100];
        bigAudio[bigAudio.length - 1] = 9;
        List<byte[]> frames = List.of(
                RMPhraseStatusBuilder.completeSample().build().serialize(), // header only
                RMMiddleBufferInPhraseBuilder.completeSample().withAudioBuffer(bigAudio).build().serialize(),
                RMRecognizedTextBuilder.completeSample().build().serialize());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(frames.get(0), 0, frames.get(0).length);
        // Together with the next byte this forms a ping. The Collector counts the ping separately,
        // and it must not appear among the messages.
        stream.write(0x02);
        stream.write(0x05); // a ping: a 2-byte header, no payload
        stream.write(frames.get(1), 0, frames.get(1).length);
        stream.write(frames.get(2), 0, frames.get(2).length);

        // A chunk of 1 delivers every header byte separately. The small odd sizes split headers at
        // varying offsets, and BUFFER_SIZE lets a whole buffer fill in one read.
        for (int chunk : new int[] {1, 2, 3, 5, 11, 12, 13, 4096, IncomingStreamDataProcessor.BUFFER_SIZE}) {
            Collector collector = deframe(inChunks(stream.toByteArray(), chunk));
            assertEquals("chunk " + chunk, frames.size(), collector.messages.size());
            assertEquals(1, collector.pings);
            for (int i = 0; i < frames.size(); i++) {
                // getHeaderWithPayload() must rebuild each frame exactly as written, wherever the
                // read boundaries fell.
                assertArrayEquals("chunk " + chunk, frames.get(i), collector.messages.get(i).getHeaderWithPayload());
            }
        }

        // These three bytes are not a valid frame. The processor is expected to report an
        // IOException through the socket-exception handler and, unlike at a clean end of stream,
        // to make no transmissionClosed call.
        Collector broken = deframe(new ByteArrayInputStream(new byte[] {0, 1, 2}));
        assertNotNull(broken.error);
        assertEquals(0, broken.closings);
    }

    @Test
    public void aPartialResultIsPostedAndAReplyInAnotherProtocolVersionIsReportedInstead() {
        byte[] partial = RMPartialRecognitionBuilder.completeSample().build().serialize();
        byte[] status = RMPhraseStatusBuilder.completeSample().build().serialize();
        // Byte 2 is overwritten with 2 while the handler expects 1, as the event assertions below
        // show. This turns a valid phrase status into a version mismatch.
        status[2] = 2; // the protocol version
        TestAudio.Events events = new TestAudio.Events();
        // A real GuavaEventBus delivers events into TestAudio.Events, and the assertions read its
        // all list by position.
        IEventBus bus = new GuavaEventBus();
        bus.register(events);

        ReceivedRecognitionMessageHandler handler = new ReceivedRecognitionMessageHandler(bus);
        // Each frame is deframed on its own, and the first GenericMessage is passed straight to
        // the handler without a socket.
        handler.handleGenericMessage(deframe(new ByteArrayInputStream(partial)).messages.get(0));
        handler.handleGenericMessage(deframe(new ByteArrayInputStream(status)).messages.get(0));

        // Exactly two events are expected: a partial result for the first frame, and a
        // version-mismatch event in place of the phrase status for the second.
        assertEquals(2, events.all.size());
        PartialRecognitionReceivedEvent received = (PartialRecognitionReceivedEvent) events.all.get(0);
        assertEquals("recognized text", received.getRecognizedText());
        IncompatibleTransmissionProtocolVersionEvent event = (IncompatibleTransmissionProtocolVersionEvent) events.all.get(1);
        assertEquals(1, event.getProtocolVersionExpectedByClient());
        assertEquals(2, event.getProtocolVersionSentByServer());
    }
}
