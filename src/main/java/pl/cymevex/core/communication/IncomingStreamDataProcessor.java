/*
 * Reads a framed byte stream as a Runnable and hands whole messages to a
 * MessageReceivedEventHandler. Each frame starts with a header whose first byte gives the header
 * length, counting that byte itself. GenericMessage parses the header to get the payload length,
 * and the payload follows. A frame may be split across reads, or several frames may arrive in one
 * read. run reads chunks into readStreamBuffer and alternates processHeaderFromBuffer and
 * processDataFromBuffer, which share pointer and remaining-byte fields so a partial header or
 * payload resumes on the next read.
 */
package pl.cymevex.core.communication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.communication.messages.GenericMessage;

/**
 * Incoming data processor that keeps reading data from socket multiple times
 * but delivers only complete messages (header followed by its payload).
 * 
 */
public class IncomingStreamDataProcessor implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(IncomingStreamDataProcessor.class);

    /**
     * Default chunk size used by the one-argument constructor.
     */
    public static final int BUFFER_SIZE = 8192;

    /**
     * Counts reads; used only in trace logging.
     */
    private int counter = 1;

    private final InputStream inputStream;
    /**
     * Reused for every read; readStreamBufferPointer marks the next unread index and
     * remainingBytesInStreamBuffer the unread count.
     */
    private final byte[] readStreamBuffer;

    /**
     * Collects one payload across reads; a fresh buffer is created for each non-empty payload.
     */
    private ByteArrayOutputStream messageBuffer;
    private GenericMessage currentMessage;
    private MessageReceivedEventHandler messageReceivedEventHandler;
    private ISocketExceptionEventHandler socketExceptionEventHandler;

    /**
     * False while a payload is being gathered, so a payload split over reads keeps appending to
     * the same buffer.
     */
    private boolean creationOfNewMessageRequired = true;
    /**
     * Set from the handler's answers; false stops further reads and ends the outer loop.
     */
    private boolean continueReadingFromSocket = true;

    private byte[] headerBuffer;
    /**
     * Number of header bytes copied so far; 0 means no header is in progress.
     */
    private int headerPointer = 0;
    private int headerLength;

    private int readStreamBufferPointer = 0;
    /**
     * -1 after end of stream, which ends the read loop.
     */
    private int remainingBytesInStreamBuffer = 0;
    /**
     * Payload bytes still owed to currentMessage; 0 means a new header comes next.
     */
    private int remainingBytesInPayload = 0;

    public IncomingStreamDataProcessor(InputStream inputStream, byte[] readStreamBuffer) {
        this.inputStream = inputStream;
        this.readStreamBuffer = readStreamBuffer;
    }

    public IncomingStreamDataProcessor(InputStream inputStream) {
        this(inputStream, new byte[BUFFER_SIZE]);
    }

    @Override
    public void run() {
        try {
            logger.debug("Before first read of audio data from input stream");
            // The first read happens before the loop so the loop condition can test its byte
            // count.
            readBytesFromStreamToBuffer();
            //-1 means end of stream
            while (remainingBytesInStreamBuffer > -1 && continueReadingFromSocket) {
                // A header is parsed when no payload is owed or a header was cut off by the
                // previous read. The inner loop then alternates payload and header handling until
                // a step stalls for lack of bytes.
                if (firstMessageOrStartOfNextMessage() || isHeaderCurrentlyBeingProcessed()) {
                    processHeaderFromBuffer();
                    //a case in which stream buffer is completely filled with header data
                }
                while (processDataFromBuffer() && processHeaderFromBuffer())
                    ;
                // The new chunk resets the read pointer to 0; any partial header or payload
                // continues from the saved fields.
                readBytesFromStreamToBuffer();
            }
            logger.debug("After last read of input stream");
            // Reached at end of stream or after a stop request. transmissionClosed gets the last
            // parsed message, which is null if no header was ever completed.
            if (messageBuffer != null) {
                messageBuffer.close();
            }
            messageReceivedEventHandler.transmissionClosed(currentMessage);
        } catch (IOException ex) {
            // Read errors and invalid header or payload lengths all end here, and
            // transmissionClosed is not called.
            if (socketExceptionEventHandler != null) {
                socketExceptionEventHandler.exceptionOccured(ex);
            } else {
                logger.warn("Cannot read buffer from stream: ", ex);
            }
        }
    }

    /**
     * True before the first header and again once a payload has been fully consumed.
     */
    protected boolean firstMessageOrStartOfNextMessage() {
        return remainingBytesInPayload == 0;
    }

    /**
     * True only while a header is split across reads.
     */
    protected boolean isHeaderCurrentlyBeingProcessed() {
        return headerPointer > 0 && headerPointer < headerLength;
    }

    /**
     * Skipped after a stop request so the stream is not read again; otherwise the whole buffer is
     * refilled from index 0.
     */
    private void readBytesFromStreamToBuffer() throws IOException {
        if (continueReadingFromSocket) {
            remainingBytesInStreamBuffer = inputStream.read(readStreamBuffer);
            readStreamBufferPointer = 0;
            logger.trace("Buffer read {} times; bytes: {}", counter++, remainingBytesInStreamBuffer);
        }
    }

    /**
     * Copies header bytes into headerBuffer. Returns true only once a complete header has been
     * parsed into currentMessage and remainingBytesInPayload has been set from it.
     */
    private boolean processHeaderFromBuffer() throws IOException {
        boolean headerProcessed = false;
        // With no unread bytes there is no length byte to take, so nothing happens.
        if (!isStreamBufferEmpty()) {
            int remainingBytesInHeader;
            if (headerPointer == 0) { //byte 0 is header length
                headerLength = computeHeaderLength();
                // The length byte is signed, so only 1 to 127 is accepted; 0 or a byte of 0x80 and
                // above throws.
                if (headerLength < 1) {
                    throw new IOException("Invalid header length: " + headerLength);
                }
                headerBuffer = new byte[headerLength];
                remainingBytesInHeader = headerLength;
            } else {
                remainingBytesInHeader = headerLength - headerPointer;
            }
            // For example, with a length byte of 6 and only 4 bytes left in the read, 4 bytes are
            // copied and headerPointer becomes 4. After the next read the remaining 2 bytes
            // complete the header.
            if (remainingBytesInStreamBuffer < remainingBytesInHeader) {
                if (remainingBytesInStreamBuffer > 0) {
                    System.arraycopy(readStreamBuffer, readStreamBufferPointer, headerBuffer, headerPointer,
                            remainingBytesInStreamBuffer);
                    headerPointer += remainingBytesInStreamBuffer;
                    readStreamBufferPointer += remainingBytesInStreamBuffer;
                    remainingBytesInStreamBuffer = 0;
                }
            } else {
                System.arraycopy(readStreamBuffer, readStreamBufferPointer, headerBuffer, headerPointer,
                        remainingBytesInHeader);
                // Reset first, so isHeaderCurrentlyBeingProcessed reports no header in progress.
                headerPointer = 0;
                readStreamBufferPointer += remainingBytesInHeader;
                remainingBytesInStreamBuffer -= remainingBytesInHeader;
                currentMessage = new GenericMessage(headerBuffer);
                // The length comes from GenericMessage's parse; a negative value ends run through
                // the IOException path.
                if (currentMessage.getPayloadLength() < 0) {
                    throw new IOException("Invalid payload length: " + currentMessage.getPayloadLength());
                }
                remainingBytesInPayload = currentMessage.getPayloadLength();
                logger.trace("Header read: {}", currentMessage.headerString());
                headerProcessed = true;
            }
        }
        return headerProcessed;
    }

    /**
     * Reads the byte at the current pointer, the first header byte, and also stores it in
     * headerLength.
     */
    private int computeHeaderLength() {
        headerLength = readStreamBuffer[readStreamBufferPointer];
        return headerLength;
    }

    /**
     * Moves payload bytes into messageBuffer. Returns true only when the current message was
     * handled in full: a ping, a message with no payload, or a payload whose last byte was in this
     * read.
     */
    private boolean processDataFromBuffer() throws IOException {
        boolean dataProcessed = false;
        // Nothing to do while a header is incomplete or before the first header.
        if (isHeaderCurrentlyBeingProcessed() || currentMessage == null) {
            return dataProcessed;
        }
        // A ping is reported but not delivered as a message, and the handler's answer decides
        // whether reading goes on.
        if (currentMessage.isPing()) { // ping has no payload
            continueReadingFromSocket = messageReceivedEventHandler.pingReceived();
            dataProcessed = true;
        } else if (currentMessage.getPayloadLength() == 0) { // message without payload
            deliverMessage();
            dataProcessed = true;
        } else if (!isStreamBufferEmpty()) {
            // A new buffer is made only when a payload starts; while a payload spans reads, bytes
            // keep going into the same buffer.
            if (creationOfNewMessageRequired && remainingBytesInPayload > 0) {
                messageBuffer = new ByteArrayOutputStream(10000);
                creationOfNewMessageRequired = false;
            }
            // For example, with 200 of a 300-byte payload already gathered and 110 bytes read, 100
            // bytes complete and deliver the message. The other 10 bytes are left for the next
            // header.
            if (remainingBytesInPayload <= remainingBytesInStreamBuffer) {
                messageBuffer.write(readStreamBuffer, readStreamBufferPointer, remainingBytesInPayload);
                readStreamBufferPointer += remainingBytesInPayload;
                remainingBytesInStreamBuffer -= remainingBytesInPayload;
                remainingBytesInPayload = 0;
                deliverMessage();
                creationOfNewMessageRequired = true;
                dataProcessed = true;
            } else {
                // All the rest of the read belongs to this payload; returning false ends the inner
                // loop so run reads more.
                messageBuffer.write(readStreamBuffer, readStreamBufferPointer, remainingBytesInStreamBuffer);
                readStreamBufferPointer += remainingBytesInStreamBuffer;
                remainingBytesInPayload -= remainingBytesInStreamBuffer;
                remainingBytesInStreamBuffer = 0;
            }
        }
        return dataProcessed;
    }

    protected boolean isStreamBufferEmpty() {
        return remainingBytesInStreamBuffer == 0;
    }

    /**
     * Attaches the gathered payload, or an empty array if no payload buffer exists yet, then
     * passes the message to the handler.
     */
    private void deliverMessage() {
        currentMessage.setPayload(messageBuffer != null ? messageBuffer.toByteArray() : new byte[0]);
        // A false answer stops run from reading the stream again.
        continueReadingFromSocket = messageReceivedEventHandler.messageReceived(currentMessage);
        logger.trace("Payload received and whole message delivered: {}", currentMessage.headerString());
        if (messageBuffer != null) {
            // toByteArray returned a copy, so the reset does not clear the payload already
            // delivered.
            messageBuffer.reset();
        }
    }

    /**
     * @return false in case of a request to terminate reading from socket and killing the connection (for example because client's buffer is full)
     */
    public static interface MessageReceivedEventHandler {
        /**
         * Called once for each complete message, with its payload attached.
         */
        public boolean messageReceived(GenericMessage message);

        /**
         * Called instead of messageReceived for ping headers; its answer has the same stop
         * meaning.
         */
        public boolean pingReceived();

        /**
         * Called once after reading ends without an exception, with the last parsed message or
         * null.
         */
        public void transmissionClosed(GenericMessage message);
    }

    /**
     * Must be set before run, which calls it without a null check.
     */
    public void setMessageReceivedEventHandler(MessageReceivedEventHandler messageReceivedEventHandler) {
        this.messageReceivedEventHandler = messageReceivedEventHandler;
    }

    /**
     * Optional; without it, read failures are only logged as warnings.
     */
    public void setSocketExceptionEventHandler(ISocketExceptionEventHandler socketExceptionEventHandler) {
        this.socketExceptionEventHandler = socketExceptionEventHandler;
    }
}
