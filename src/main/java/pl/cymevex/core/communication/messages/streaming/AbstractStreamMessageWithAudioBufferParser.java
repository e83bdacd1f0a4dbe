/*
 * Narrows the inherited header parsing to audio-buffer messages and returns the header position
 * just after the standard fields.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.AbstractProtocolMessageParser;

public abstract class AbstractStreamMessageWithAudioBufferParser extends AbstractProtocolMessageParser  {
    protected  int parseStandardHeaderFields(byte[] header, AbstractStreamMessageWithAudioBuffer message) {
        return super.parseStandardHeaderFields(header, message);
    }
}
