/*
 * Manages one TCP client connection to a remote server. Callers set the address, the port and
 * optionally zip compression, then call connect, which opens the socket with a timeout, writes the
 * identifier followed by a newline and waits for a one-byte handshake reply. After a successful
 * connect the socket streams are used through sendDataAndFlush and the getters. finishSending
 * half-closes the output side and disconnectAudioSocket closes the socket. cancelConnecting,
 * called from another thread, makes an in-flight connect drop its freshly opened socket.
 */
package pl.cymevex.core.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommunicationChannel {
    private static final Logger logger = LoggerFactory.getLogger(CommunicationChannel.class);

    public static final int UDP_LOCAL_PORT = 9873;
    public static final int UDP_BROADCAST_SERVER_PORT = 9875;

    /**
     * Connect timeout in milliseconds; an attempt slower than this fails with an IOException and
     * connect returns false.
     */
    private static final int TCP_CONNECTION_TIMEOUT = 2000;

    private Socket remoteServerSocket;
    private InputStream remoteServerSocketInputStream;
    private OutputStream remoteServerSocketOutputStream;
    private String remoteServerAddress;
    private Integer remoteServerPort;
    /**
     * Set only after the socket has connected and the attempt was not cancelled;
     * disconnectAudioSocket acts only while this is true.
     */
    private boolean connected = false;
    /**
     * Volatile so that a cancel set by another thread is seen by the thread running connect.
     */
    private volatile boolean isConnectingCancelled = false;
    /**
     * Read only inside connect, so a change takes effect at the next connection, not on an open
     * one.
     */
    private boolean isZipCompressionEnabled = false;

    private final String imei;

    public CommunicationChannel(String imei) {
        this.imei = imei;
    }

    public void cancelConnecting() {
        this.isConnectingCancelled = true;
    }

    public boolean connect(INetworkManager networkManager) {
        boolean result = true;
        try {
            // Without an address and port there is nothing to dial, so connect returns false
            // before any socket is created.
            if (remoteServerAddress == null || remoteServerAddress.isEmpty() || remoteServerPort == null) {
                return false;
            }
            InetAddress serverAddr = InetAddress.getByName(remoteServerAddress);
            logger.debug("Connecting to socket...");
            remoteServerSocket = new Socket();

            InetSocketAddress socketAddress = new InetSocketAddress(serverAddr, remoteServerPort);
            remoteServerSocket.connect(socketAddress, TCP_CONNECTION_TIMEOUT);
            // The flag is checked only after the blocking connect returns. On a cancel it is reset
            // so the next attempt starts fresh, and the new socket is closed by closeQuietly
            // below.
            if (!isConnectingCancelled) {
                connected = true;
                remoteServerSocketInputStream = remoteServerSocket.getInputStream();
                remoteServerSocketOutputStream = remoteServerSocket.getOutputStream();
                // The streams are wrapped after they are fetched and before the identifier is
                // written, so the handshake itself goes through the zip streams.
                if (isZipCompressionEnabled) {
                    remoteServerSocketInputStream = new ZipInputStream(remoteServerSocketInputStream);
                    remoteServerSocketOutputStream = new ZipOutputStream(remoteServerSocketOutputStream);
                }
                // Handshake: the identifier line is sent and one byte is read back. Only a value
                // of 1 counts as success; any other value, or -1 at end of stream, falls through
                // to closing the socket and returning false.
                remoteServerSocketOutputStream.write((imei + "\n").getBytes());

                int readByte = remoteServerSocketInputStream.read();
                logger.info("Connection with remote server established (handshake byte received: {}", readByte);
                if (readByte == 1) {
                    return result;
                }
            } else {
                isConnectingCancelled = false;
                disconnectAudioSocket();
            }
        } catch (UnknownHostException e) {
            logger.error("Socket could not be opened. Unnknown host.", e);
        } catch (IOException e) {
            logger.error("Socket could not be opened. IO problem.", e);
        }
        // Reached on every failure path: a rejected handshake, a cancelled attempt or a caught
        // exception. closeQuietly ignores a null socket and errors on close.
        IOUtils.closeQuietly(remoteServerSocket);

        return false;
    }

    public void disconnectAudioSocket() {
        // Guarded by connected, so a repeated call or a call before any connection does nothing;
        // closing the socket also closes its streams.
        if (connected) {
            connected = false;
            try {
                remoteServerSocket.close();
            } catch (IOException e) {
                logger.error("Error when closing socket.", e);
            }
            logger.debug("Socket with its streams closed.");
        }
    }

    /**
     * Flushes pending output, then half-closes the socket so the server sees end of stream while
     * this side can still read. Needs a prior connect, since the output stream is null until then.
     */
    public void finishSending() {
        try {
            remoteServerSocketOutputStream.flush();
            if (!remoteServerSocket.isClosed()) {
                remoteServerSocket.shutdownOutput();
            }
        } catch (IOException e) {
            logger.error("Error while shutting down output JAVA -> MAGIC_SCRIBE", e);
        }
    }

    @Override
    public String toString() {
        return "CommunicationChannel [remoteServerAddress=" + remoteServerAddress + ", remoteServerPort="
                + remoteServerPort + "]";
    }

    public Socket getRemoteServerSocket() {
        return remoteServerSocket;
    }

    public InputStream getRemoteServerSocketInputStream() {
        return remoteServerSocketInputStream;
    }

    public OutputStream getRemoteServerSocketOutputStream() {
        return remoteServerSocketOutputStream;
    }

    public String getRemoteServerAddress() {
        return remoteServerAddress;
    }

    public Integer getRemoteServerPort() {
        return remoteServerPort;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Needs the streams set by connect; called earlier it throws NullPointerException.
     */
    public void sendDataAndFlush(byte[] data) throws IOException {
        remoteServerSocketOutputStream.write(data);
        remoteServerSocketOutputStream.flush();
    }

    public void setRemoteServerAddress(String remoteServerAddress) {
        this.remoteServerAddress = remoteServerAddress;
    }

    public void setRemoteServerPort(Integer remoteServerPort) {
        this.remoteServerPort = remoteServerPort;
    }

    public boolean isZipCompressionEnabled() {
        return isZipCompressionEnabled;
    }

    public void setZipCompressionEnabled(boolean isZipCompressionEnabled) {
        this.isZipCompressionEnabled = isZipCompressionEnabled;
    }

}
