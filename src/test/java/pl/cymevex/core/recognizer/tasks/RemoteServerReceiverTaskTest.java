/*
 * Runs the receiver against a loopback server socket that answers the handshake with a fixed
 * stream of serialized replies given out of phrase order. It then checks the order in which the
 * receiver puts messages on its queue. A serving thread plays the server and a reader thread runs
 * the task. Both threads are joined with time limits, so a hang shows up as a failed assertion
 * rather than a stuck build. The queue is mapped to short labels and compared with one expected
 * list.
 */
package pl.cymevex.core.recognizer.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

import pl.cymevex.core.communication.CommunicationChannel;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.recognition.PhraseRecognitionStatus;
import pl.cymevex.core.communication.messages.recognition.RMPartialRecognition;
import pl.cymevex.core.communication.messages.recognition.RMPartialRecognitionBuilder;
import pl.cymevex.core.communication.messages.recognition.RMPhraseStatusBuilder;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedText;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedTextBuilder;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedTextParser;
import pl.cymevex.core.communication.messages.recognition.RMResultMessageClassificationStrategy;
import pl.cymevex.core.communication.messages.recognition.RecognitionPhase;

/**
 * The receiver of a remote session: results in phrase order, partial results and statuses at once,
 * one end marker after the last final.
 */
public class RemoteServerReceiverTaskTest {

    /**
     * Serializes one recognized-text message whose text names its phase and index, and appends it
     * to the reply stream.
     */
    private static void text(ByteArrayOutputStream out, RecognitionPhase phase, int index) {
        byte[] bytes = RMRecognizedTextBuilder.instance().withRecognizedText(phase + " " + index)
                .withRecognitionPhrase(phase).withIndex(index).build().serialize();
        out.write(bytes, 0, bytes.length);
    }

    @Test
    public void releasesFinalsAndEstimatesInPhraseOrderAndClosesAfterTheLastFinal() throws Exception {
        ByteArrayOutputStream replies = new ByteArrayOutputStream();
        // The replies go out as partial 2, F3, E2, a ping, F1, status 2, E1, F2, so phrase 3's
        // final and phrase 2's estimate arrive before any phrase 1 message.
        byte[] partial = RMPartialRecognitionBuilder.completeSample().withIndex(2).build().serialize();
        replies.write(partial, 0, partial.length);
        text(replies, RecognitionPhase.FINAL, 3);
        text(replies, RecognitionPhase.ESTIMATION, 2);
        replies.write(new byte[] {0x02, 0x05}, 0, 2); // ping
        text(replies, RecognitionPhase.FINAL, 1);
        byte[] status = RMPhraseStatusBuilder.instance().withStatus(PhraseRecognitionStatus.ENQUEUED).withIndex(2)
                .build().serialize();
        replies.write(status, 0, status.length);
        text(replies, RecognitionPhase.ESTIMATION, 1);
        text(replies, RecognitionPhase.FINAL, 2);

        // a server that answers the handshake with the replies, then waits for the client to close
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            Thread serving = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(5000);
                    InputStream in = socket.getInputStream();
                    // Reads up to the first byte at or below '\n', so a newline or the end of the
                    // stream (-1) ends the id line.
                    while (in.read() > '\n') {
                        // the client id line
                    }
                    // One byte answers the handshake, and then all the replies go out in a single
                    // write.
                    socket.getOutputStream().write(1);
                    socket.getOutputStream().write(replies.toByteArray());
                    // Blocks until the client closes its side (read returns -1) or the 5 s read
                    // timeout passes, so the thread ends along with the connection.
                    in.read();
                } catch (IOException e) {
                    // a timeout: the assertions report it
                }
            });
            serving.start();
            CommunicationChannel channel = new CommunicationChannel("5");
            channel.setRemoteServerAddress("127.0.0.1");
            channel.setRemoteServerPort(server.getLocalPort());
            assertTrue(channel.connect(() -> InetAddress.getLoopbackAddress()));

            LinkedBlockingQueue<GenericMessage> queue = new LinkedBlockingQueue<>();
            RemoteServerReceiverTask task = new RemoteServerReceiverTask(queue, channel,
                    new RMResultMessageClassificationStrategy());
            // Marks phrase 3 as the last one, after whose final the receiver is expected to stop
            // and add the end marker.
            task.setIndexOfLastPhraseForRemoteProcessing(3);
            Thread reader = new Thread(task);
            reader.start();
            // A receiver that does not stop within 5 s leaves the thread alive, and the next
            // assertion fails.
            reader.join(5000);
            assertFalse("the receiver stops after the last final", reader.isAlive());
            serving.join(5000);
            assertFalse("the connection is closed", serving.isAlive());

            List<String> received = new ArrayList<>();
            // Empty messages become end. Recognized texts become the phase initial plus the index,
            // such as F1. Anything else is labelled partial or status with its index.
            for (GenericMessage message : queue) {
                if (message.isEmpty()) {
                    received.add("end");
                } else if (message.getType() == RMRecognizedText.TYPE) {
                    RMRecognizedText result = new RMRecognizedTextParser().parse(message);
                    received.add(result.getRecognitionPhase().name().charAt(0) + "" + result.getIndex());
                } else {
                    received.add((message.getType() == RMPartialRecognition.TYPE ? "partial" : "status") + message.getIndex());
                }
            }
            // Partial and status messages come out as they arrive, while finals and estimates come
            // out by phrase: F1 and E1, then E2 and F2, then the held F3, and only then the
            // marker. The ping gives no entry.
            assertEquals(List.of("partial2", "F1", "status2", "E1", "E2", "F2", "F3", "end"), received);
        }
    }
}
