package pl.cymevex.core.recognizer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.GenericMessage;

/**
 * A one-connection ASR server on 127.0.0.1 (an ephemeral port) after remote.md's recipe: it reads
 * the client id line, answers 01, reads header||payload frames and writes what the script answers.
 * Every accept and read times out after 5 s, so the server always ends by itself.
 */
public final class LoopbackAsrServer implements AutoCloseable {

    /** What the server writes back; each method returns the bytes to send (none by default). */
    public interface Script {
        default byte[] afterHandshake() {
            return new byte[0];
        }

        byte[] onFrame(GenericMessage frame);

        /** Called when the client has shut its output (end of stream). */
        default byte[] atEnd() {
            return new byte[0];
        }
    }

    public final List<GenericMessage> frames = new CopyOnWriteArrayList<>();
    public volatile String clientIdLine;
    private final ServerSocket listener;
    private final CountDownLatch ended = new CountDownLatch(1);

    public LoopbackAsrServer(Script script) throws IOException {
        listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        listener.setSoTimeout(5000);
        Thread thread = new Thread(() -> serve(script), "loopback-asr");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** Waits (at most 5 s) until the client has gone and the server has stopped. */
    public boolean awaitEnd() throws InterruptedException {
        return ended.await(5, TimeUnit.SECONDS);
    }

    private void serve(Script script) {
        try (Socket socket = listener.accept()) {
            socket.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
                line.write(c);
            }
            clientIdLine = line.toString("US-ASCII");
            out.write(1);
            out.write(script.afterHandshake());
            for (int headerLength = in.read(); headerLength > 0; headerLength = in.read()) {
                byte[] header = new byte[headerLength];
                header[0] = (byte) headerLength;
                in.readFully(header, 1, headerLength - 1);
                byte[] payload = new byte[BytesConverter.bytesToIntBigEndian(header, 3, 6)];
                in.readFully(payload);
                GenericMessage frame = new GenericMessage(header, payload);
                frames.add(frame);
                out.write(script.onFrame(frame));
            }
            out.write(script.atEnd());
            out.flush();
        } catch (IOException e) {
            // the client closed the connection, or a timeout passed: the session is over
        } finally {
            ended.countDown();
            close();
        }
    }

    @Override
    public void close() {
        try {
            listener.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
