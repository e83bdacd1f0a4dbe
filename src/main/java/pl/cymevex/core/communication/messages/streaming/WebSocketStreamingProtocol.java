/*
 * Builds the streaming protocol by handing the AudioProcessingProtocol constructor a fixed list of
 * message parsers.
 */
package pl.cymevex.core.communication.messages.streaming;

import java.util.Arrays;

import pl.cymevex.core.communication.messages.IProtocolMessageParser;
import pl.cymevex.core.communication.protocol.AudioProcessingProtocol;

public class WebSocketStreamingProtocol extends AudioProcessingProtocol {
    public WebSocketStreamingProtocol(){
        // Arrays.asList gives a fixed-size list backed by this array; the transient initialization
        // parser is its last entry and accepts only type 0x14.
        super(Arrays.asList(new IProtocolMessageParser<?>[] { 
                new SMStreamInitializationParser(),
                new SMFirstBufferInStreamParser(),
                new SMMiddleBufferInStreamParser(),
                new SMLastBufferInStreamParser(),
                new SMRecognitionResultParser(),
                new SMRecognitionCancelParser(),
                new SMRecognitionErrorParser(),
                new SMRecognitionStateChangedParser(),
                new SMStreamTranscriptionInitializationParser(),
                new SMStreamTransientInitializationParser()
        }));
    }
}
