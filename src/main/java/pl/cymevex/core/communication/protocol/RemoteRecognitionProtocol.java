/*
 * Fixes the parser set for remote recognition. It covers the first, middle and last audio buffers
 * of a phrase plus the recognized-text message, checked in that order.
 */
package pl.cymevex.core.communication.protocol;

import java.util.Arrays;

import pl.cymevex.core.communication.messages.IProtocolMessageParser;
import pl.cymevex.core.communication.messages.recognition.RMFirstBufferInPhraseParser;
import pl.cymevex.core.communication.messages.recognition.RMLastBufferInPhraseParser;
import pl.cymevex.core.communication.messages.recognition.RMMiddleBufferInPhraseParser;
import pl.cymevex.core.communication.messages.recognition.RMRecognizedTextParser;

public class RemoteRecognitionProtocol extends AudioProcessingProtocol {

    public RemoteRecognitionProtocol() {
        // The explicit type witness makes the list a List of IProtocolMessageParser<?>, which the
        // super constructor's Collection parameter requires.
        super(Arrays.<IProtocolMessageParser<?>>asList(
                new RMFirstBufferInPhraseParser(),
                new RMMiddleBufferInPhraseParser(),
                new RMLastBufferInPhraseParser(),
                new RMRecognizedTextParser()
        ));
    }

}
