package pl.cymevex.stubs;

import com.google.common.primitives.Bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.cymevex.core.communication.IncomingStreamDataProcessor;
import pl.cymevex.core.communication.autodiscovery.AddressAutoDiscoveryFinder;
import pl.cymevex.core.communication.autodiscovery.AudioServerType;
import pl.cymevex.core.communication.messages.AbstractProtocolMessage;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.recognition.PhraseRecognitionStatus;
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.recognition.RMLastBufferInPhrase;
import pl.cymevex.core.communication.messages.recognition.RMPhraseStatusBuilder;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedTextBuilder;
import pl.cymevex.core.communication.messages.recognition.RecognitionPhase;
import pl.cymevex.core.communication.messages.verification.VMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.VMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.VMLastBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.VMLastBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.VMVerificationResultBuilder;
import pl.cymevex.core.communication.messages.verification.VerificationResultType;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.training.VTMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.training.VTMLastBufferInPhrase;
import pl.cymevex.core.communication.messages.verification.training.VTMLastBufferInPhraseParser;
import pl.cymevex.core.communication.messages.verification.training.VTMOperationResultBuilder;
import pl.cymevex.core.communication.messages.verification.training.VerificationTrainingOperationResult;
import pl.cymevex.core.communication.protocol.AudioProcessingProtocol;
import pl.cymevex.core.communication.protocol.IAudioProcessingProtocol;
import pl.cymevex.core.communication.protocol.RemoteRecognitionProtocol;

/**
 * A stand-in for the recognition and verification server, which can't be had here (tests only).
 * It speaks the TCP protocol of the remote clients on this machine and answers each phrase from
 * what it received; it analyses no audio. Recognized text is always empty; a verification result
 * has no speaker model behind it, so it is never accepted (error probabilities NaN) and reports
 * only the length of the audio received, as does a training result. With no recognition threads
 * available it rejects every phrase. On request it also answers UDP discovery. Connections are
 * served one after another; every accept and read times out after 5 s, so it ends by itself.
 */
public class RecognitionServerStandIn implements AutoCloseable {

    private static final int TIMEOUT_MILLIS = 5000;

    /** Every frame received, in order, over all connections. */
    public final List<GenericMessage> frames = new CopyOnWriteArrayList<>();
    /** The client-id line of the latest connection, and the number of connections ended. */
    public volatile String clientIdLine;
    public volatile int sessionsEnded;

    private final IAudioProcessingProtocol recognition = new RemoteRecognitionProtocol();
    private final IAudioProcessingProtocol verification = AudioProcessingProtocol.forMessages(
            new VMFirstBufferInPhraseParser(), new VMLastBufferInPhraseParser(), new VTMFirstBufferInPhraseParser(),
            new VTMLastBufferInPhraseParser());
    private final ServerSocket listener;
    private final Thread serving;
    private final String name;
    private final int recognitionThreads;
    private DatagramSocket discovery;
    private Thread answering;
    // each recognition phrase's phase by its index, as phrases of both phases may interleave
    private final Map<Integer, RecognitionPhase> phases = new HashMap<>();
    // the phrase being received: its audio format, token and audio so far
    private double bytesPerSecond;
    private boolean tokenGiven;
    private long audioBytes;

    public RecognitionServerStandIn(InetAddress address, int port, String name, int recognitionThreadsAvailable)
            throws IOException {
        this.name = name;
        this.recognitionThreads = recognitionThreadsAvailable;
        listener = new ServerSocket(port, 1, address);
        listener.setSoTimeout(TIMEOUT_MILLIS);
        serving = start("stand-in-tcp", () -> {
            try (listener) {
                while (true) {
                    Socket socket = listener.accept();
                    try (socket) {
                        serve(socket);
                    } catch (IOException e) {
                        // the client went quiet or the connection broke: this session is over
                    } finally {
                        sessionsEnded++;
                    }
                }
            }
        });
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** Answers discovery requests on the finder's server port, beside any other listener there. */
    public void answerDiscovery() throws IOException {
        discovery = new DatagramSocket(null);
        discovery.setReuseAddress(true);
        discovery.bind(new InetSocketAddress(AddressAutoDiscoveryFinder.UDP_BROADCAST_SERVER_PORT));
        discovery.setSoTimeout(TIMEOUT_MILLIS);
        answering = start("stand-in-udp", () -> {
            while (true) {
                DatagramPacket request = new DatagramPacket(new byte[64], 64);
                discovery.receive(request);
                String type = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                if (AudioServerType.fromString(type) != null) {
                    byte[] reply = ("type=" + type + ";port=" + port() + ";name=" + name)
                            .getBytes(StandardCharsets.US_ASCII);
                    discovery.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            }
        });
    }

    private static Thread start(String threadName, Callable<Void> job) {
        Thread thread = new Thread(() -> {
            try {
                job.call();
            } catch (Exception e) {
                // a timeout passed or close() was called: the stand-in stops
            }
        }, threadName);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void serve(Socket socket) throws IOException {
        socket.setSoTimeout(TIMEOUT_MILLIS);
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            line.write(c);
        }
        clientIdLine = line.toString("US-ASCII");
        out.write(1);
        // the clients' own deframer cuts the frames; it ends at the end of the stream or a timeout
        IncomingStreamDataProcessor deframer = new IncomingStreamDataProcessor(in);
        deframer.setMessageReceivedEventHandler(new IncomingStreamDataProcessor.MessageReceivedEventHandler() {
            @Override
            public boolean messageReceived(GenericMessage frame) {
                frames.add(frame);
                try {
                    out.write(answer(frame));
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }

            @Override
            public boolean pingReceived() {
                return true;
            }

            @Override
            public void transmissionClosed(GenericMessage message) {
            }
        });
        deframer.run();
    }

    private byte[] answer(GenericMessage frame) {
        AbstractProtocolMessage message = recognition.canParse(frame) ? recognition.parse(frame)
                : verification.parse(frame);
        if (message instanceof RMFirstBufferInPhrase first) {
            startPhrase(first.getSampleRate(), first.getChannelsCount(), first.getBytesPerSample());
            phases.put(frame.getIndex(), first.getRecognitionPhase());
        } else if (message instanceof VMFirstBufferInPhrase first) {
            startPhrase(first.getSampleRate(), first.getChannelsCount(), first.getBytesPerSample());
        } else if (message instanceof VTMFirstBufferInPhrase first) {
            startPhrase(first.getSampleRate(), first.getChannelsCount(), first.getBytesPerSample());
            tokenGiven = !first.getToken().trim().isEmpty(); // trim drops the slot's NUL padding
        }
        audioBytes += frame.getPayload().length; // the client's payloads are audio only
        int index = frame.getIndex();
        double seconds = bytesPerSecond > 0 ? audioBytes / bytesPerSecond : 0;
        if (message instanceof RMLastBufferInPhrase) {
            PhraseRecognitionStatus status = recognitionThreads > 0 ? PhraseRecognitionStatus.ENQUEUED
                    : PhraseRecognitionStatus.REJECTED_AS_NO_RECOGNITION_THREAD_AVAILABLE;
            byte[] reply = RMPhraseStatusBuilder.instance().withStatus(status).withIndex(index).build().serialize();
            if (index == 0 || recognitionThreads <= 0) {
                return reply;
            }
            // in the phrase's phase; an estimate suggests no cut point (0), so the client re-sends it whole
            byte[] text = RMRecognizedTextBuilder.instance().withRecognizedText("")
                    .withRecognitionPhrase(phases.getOrDefault(index, RecognitionPhase.FINAL)).withIndex(index).build()
                    .serialize();
            return Bytes.concat(reply, text);
        } else if (message instanceof VMLastBufferInPhrase) {
            return VMVerificationResultBuilder.instance()
                    .withResultType(audioBytes > 0 ? VerificationResultType.OK
                            : VerificationResultType.SAMPLE_TOO_SHORT)
                    .withAccepted(false).withFirstTypeProbablility(Double.NaN).withSecondTypeProbablility(Double.NaN)
                    .withSampleLengthInSeconds(seconds).withIndex(index).build().serialize();
        } else if (message instanceof VTMLastBufferInPhrase) {
            return VTMOperationResultBuilder.instance()
                    .withResult(tokenGiven ? VerificationTrainingOperationResult.OK
                            : VerificationTrainingOperationResult.TOKEN_NOT_VALID)
                    .withSampleLengthInSeconds(seconds).withIndex(index).build().serialize();
        }
        return new byte[0];
    }

    private void startPhrase(int sampleRate, int channels, int bytesPerSample) {
        bytesPerSecond = (double) sampleRate * channels * bytesPerSample;
        audioBytes = 0;
    }

    /** Stops listening; returns once the ports are free (a blocked accept or receive holds one till it ends). */
    @Override
    public void close() throws IOException, InterruptedException {
        listener.close();
        serving.join(TIMEOUT_MILLIS);
        if (discovery != null) {
            discovery.close();
            answering.join(TIMEOUT_MILLIS);
        }
    }
}
