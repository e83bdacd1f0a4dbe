/*
 * Exercises AddressAutoDiscoveryFinder.discoverServers over loopback UDP. A helper thread binds
 * the finder's server port, waits for one request, records it and answers with scripted datagrams.
 * The entries found are turned into strings with the address replaced by '@', so the assertions do
 * not depend on how the host names itself. The last test has RecognitionServerStandIn answer the
 * request instead.
 */
package pl.cymevex.core.communication.autodiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import pl.cymevex.stubs.RecognitionServerStandIn;

/**
 * UDP discovery with the broadcast address handed in as 127.0.0.1: a responder on the finder's
 * server port answers the request with three servers, one reply shape each; then the recognition
 * server stand-in answers for itself.
 */
public class AddressAutoDiscoveryFinderTest {

    private static final String[] REPLIES = {
            "type=RECOGNITION;port=5000;name=srv;restServicesPort=8080",
            "type=VERIFICATION;port=6000;name=ver",
            "5001"}; // a bare port: the older reply, for recognition only

    /** Runs one discovery against a responder that sends the replies after one request (or 5 s). */
    private static List<String> discover(AudioServerType type, String... replies) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        AtomicReference<String> request = new AtomicReference<>();
        // The responder is bound before the finder runs, so the request cannot arrive before
        // anyone listens. The bind fails if another socket already holds that port.
        DatagramSocket responder = new DatagramSocket(
                new InetSocketAddress(loopback, AddressAutoDiscoveryFinder.UDP_BROADCAST_SERVER_PORT));
        Thread thread = new Thread(() -> {
            try (DatagramSocket socket = responder) {
                // If no request comes within 5 s, receive throws and the catch below ends the
                // thread quietly.
                socket.setSoTimeout(5000);
                DatagramPacket asked = new DatagramPacket(new byte[64], 64);
                socket.receive(asked);
                // Only the received length is decoded, because the 64-byte buffer can be longer
                // than the request.
                request.set(new String(asked.getData(), 0, asked.getLength(), StandardCharsets.US_ASCII));
                for (String reply : replies) {
                    byte[] bytes = reply.getBytes(StandardCharsets.US_ASCII);
                    // Each reply goes as its own datagram to the address the request came from.
                    socket.send(new DatagramPacket(bytes, bytes.length, asked.getSocketAddress()));
                }
            } catch (Exception e) {
                // no request came: the finder's assertions report it
            }
        });
        thread.start();

        List<AddressAutoDiscoveryEntry> entries = AddressAutoDiscoveryFinder.discoverServers(type, () -> loopback);
        // Waits at most 5 s for the responder; if the thread is still alive after that, the test
        // fails.
        thread.join(5000);
        assertFalse(thread.isAlive());
        // The request payload must be exactly the code of the requested server type.
        assertEquals(type.getCode(), request.get());
        // a reply from this host is named "localhost"
        String ip = InetAddress.getLocalHost().getHostAddress().equals("127.0.0.1") ? "localhost" : "127.0.0.1";
        List<String> found = new ArrayList<>();
        for (AddressAutoDiscoveryEntry entry : entries) {
            found.add(entry.toString().replace(ip + ":", "@"));
        }
        return found;
    }

    @Test
    public void findsTheRecognitionServersByTheirReplies() throws Exception {
        // Both recognition replies are kept in arrival order: the keyed reply with its REST port
        // and name, and the bare port alone. The verification reply is dropped.
        assertEquals(List.of("@5000/8080 (srv)", "@5001"), discover(AudioServerType.RECOGNITION, REPLIES));
    }

    @Test
    public void askingForVerificationSkipsRecognitionReplies() throws Exception {
        assertEquals(List.of("@6000 (ver)"), discover(AudioServerType.VERIFICATION, REPLIES));
    }

    @Test
    public void malformedRepliesAreSkippedAndTheOthersKept() throws Exception {
        // Replies with no port, with a non-numeric port, or without key=value pairs are dropped,
        // and the valid replies around them survive.
        assertEquals(List.of("@5000/8080 (srv)", "@5001"), discover(AudioServerType.RECOGNITION,
                REPLIES[0], "type=RECOGNITION;name=no-port", "type=RECOGNITION;port=x", "a;b", "abc", "5001"));
    }

    @Test
    public void findsTheRecognitionServerStandInByItsPortAndName() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        try (RecognitionServerStandIn server = new RecognitionServerStandIn(loopback, 0, "asr-1", 1)) {
            // After answerDiscovery(), the finder is expected to return exactly one entry,
            // carrying the server's system-chosen port and the name passed to its constructor.
            server.answerDiscovery();
            List<AddressAutoDiscoveryEntry> entries = AddressAutoDiscoveryFinder.discoverServers(
                    AudioServerType.RECOGNITION, () -> loopback);
            assertEquals(1, entries.size());
            assertEquals(server.port(), entries.get(0).getPort());
            assertEquals("asr-1", entries.get(0).getMachineName());
        }
    }
}
