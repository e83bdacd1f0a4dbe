/*
 * Rebuilds a VTMOperationResult from a generic message in wire order. It reads the common header
 * fields, then the result-code byte right after them, then the sample length from the first 8
 * payload bytes.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndexParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class VTMOperationResultParser extends AbstractProtocolMessageWithIndexParser
        implements IProtocolMessageParser<VTMOperationResult> {

    public VTMOperationResultParser() {
    }

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == VTMOperationResult.TYPE;
    }

    @Override
    public VTMOperationResult parse(GenericMessage genericMessage) {
        VTMOperationResult message = new VTMOperationResult();
        byte[] header = genericMessage.getHeader();
        // Returns the header position just past the common fields, which is where the result code
        // sits.
        int currentBufferPos = parseStandardHeaderFields(header, message);
        // An unknown code makes fromByte throw IllegalArgumentException, so parse fails rather
        // than defaulting.
        message.setResult(VerificationTrainingOperationResult.fromByte(header[currentBufferPos]));
        currentBufferPos++;
        // Only payload bytes 0 to 7 are read here, so json stays null on the parsed message even
        // when the sender appended some.
        message.setSampleLengthInSeconds(BytesConverter.bytesToDoubleBigEndian(genericMessage.getPayload(), 0, 7));
        return message;
    }

}
