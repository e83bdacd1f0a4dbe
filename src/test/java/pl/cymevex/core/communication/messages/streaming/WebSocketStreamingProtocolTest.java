/*
 * Round-trips each streaming message type through its WebSocket frame. Each message is serialized,
 * wrapped as a GenericMessage, accepted and parsed by WebSocketStreamingProtocol, then
 * reserialized and compared byte for byte. A second test checks equality and printing when the
 * optional transcription task id is absent.
 */
package pl.cymevex.core.communication.messages.streaming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.communication.messages.GenericMessage;

/** The streaming (SM) codec: one message per WebSocket frame, read back by WebSocketStreamingProtocol. */
public class WebSocketStreamingProtocolTest {

    @Test
    public void everyStreamMessageIsReadBackFromItsFrame() {
        // Holds one complete sample per streaming message kind. The transcription initialization
        // carries a task id and the transient one has noise estimation enabled, so those optional
        // fields are serialized too.
        List<AbstractProtocolMessage> messages = List.of(
                SMStreamInitializationBuilder.completeSample().build(),
                SMStreamTranscriptionInitializationBuilder.completeSMStreamTranscriptionInitialization()
                        .withTranscriptionTaskId(1234567L).build(),
                SMStreamTransientInitializationBuilder.completeSample().withWithNoiseEstimation(true).build(),
                SMFirstBufferInStreamBuilder.completeSample().build(),
                SMMiddleBufferInStreamBuilder.completeSample().build(),
                SMLastBufferInStreamBuilder.completeSample().build(),
                SMRecognitionResultBuilder.completeSample().build(),
                SMRecognitionErrorBuilder.completeSample().build(),
                SMRecognitionCancelBuilder.completeSample().build(),
                SMRecognitionStateChangedBuilder.completeSample().build());
        WebSocketStreamingProtocol protocol = new WebSocketStreamingProtocol();

        for (AbstractProtocolMessage message : messages) {
            byte[] frame = message.serialize();
            // A WebSocket frame already holds one whole message, so it is split into header and
            // payload directly, with no stream deframing.
            GenericMessage received = GenericMessage.fromMergedHeaderWithPayload(frame);
            assertTrue(message.getClass().getSimpleName(), protocol.canParse(received));
            AbstractProtocolMessage parsed = protocol.parse(received);
            assertEquals(message.getClass(), parsed.getClass());
            // Byte equality after reserialization shows that every field survived parsing; the
            // simple class name labels any failure.
            assertArrayEquals(message.getClass().getSimpleName(), frame, parsed.serialize());
        }
    }

    @Test
    public void aTranscriptionInitializationWithoutTaskIdEqualsItsParsedCopyAndPrints() {
        // withTranscriptionTaskId is never called, so the id stays unset.
        SMStreamTranscriptionInitialization message =
                SMStreamTranscriptionInitializationBuilder.completeSMStreamTranscriptionInitialization().build();
        AbstractProtocolMessage parsed = new WebSocketStreamingProtocol().parse(
                GenericMessage.fromMergedHeaderWithPayload(message.serialize()));

        assertEquals(message, parsed);
        // toString() must handle the unset id and print it as null at the very end.
        assertTrue(parsed.toString(), parsed.toString().endsWith("transcriptionTaskId= null]"));
    }
}
