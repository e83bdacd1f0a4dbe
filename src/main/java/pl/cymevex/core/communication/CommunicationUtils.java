/*
 * Static helpers that check whether a TCP server accepts connections by opening a socket and
 * closing it at once. isServerAvailable turns the outcome into a boolean. The tryConnectToServer
 * overloads let a failure escape as an exception: one uses the plain socket constructor, the other
 * bounds the connect with a timeout.
 */
package pl.cymevex.core.communication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class CommunicationUtils {

    public static boolean isServerAvailable(String host, int port) {
        boolean result = false;
        try {
            tryConnectToServer(host, port);
            result = true;
        } catch (Exception e) {
            // it's ok - keep result false
        }
        return result;
    }

    public static void tryConnectToServer(String host, int port) throws UnknownHostException, IOException {
        Socket socket = null;
        try {
            socket = new Socket(host, port);
        } finally {
            // If the constructor threw, socket is still null and the exception propagates with
            // nothing to close.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // failure on close is ignored
                }
            }
        }
    }

    public static void tryConnectToServer(String host, int port, int timeoutInMillis) throws UnknownHostException,
            IOException {
        Socket socket = null;
        try {
            socket = new Socket();
            // The timeout bounds only the connect; on success the socket is closed straight away
            // in finally.
            socket.connect(new InetSocketAddress(host, port), timeoutInMillis);
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // failure on close is ignored
                }
            }
        }
    }
}
