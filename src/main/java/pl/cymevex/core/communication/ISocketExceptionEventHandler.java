/*
 * Receives IOExceptions from a socket reader; IncomingStreamDataProcessor passes its read failures
 * here instead of logging them.
 */
package pl.cymevex.core.communication;

import java.io.IOException;

public interface ISocketExceptionEventHandler {
    public void exceptionOccured(IOException exception);
}
