/*
 * Turns a generic message of the verification-result type into a VMVerificationResult. It reads
 * the standard header fields, then one result-type byte from the header, then a payload whose
 * layout depends on that type. Only OK and SAMPLE_TOO_SHORT read payload data.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.core.communication.messages.AbstractProtocolMessageWithIndexParser;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IProtocolMessageParser;

public class VMVerificationResultParser extends AbstractProtocolMessageWithIndexParser
        implements IProtocolMessageParser<VMVerificationResult> {

    @Override
    public boolean canParse(GenericMessage genericMessage) {
        return genericMessage.getType() == VMVerificationResult.TYPE;
    }

    @Override
    public VMVerificationResult parse(GenericMessage genericMessage) {
        VMVerificationResult message = new VMVerificationResult();
        byte[] header = genericMessage.getHeader();
        int currentBufferPos;
        // Returns the header offset just past the standard fields, which is where the result-type
        // byte sits.
        currentBufferPos = parseStandardHeaderFields(header, message);

        // An unknown code makes fromCode throw IllegalArgumentException, which escapes parse.
        message.setResultType(VerificationResultType.fromCode(header[currentBufferPos]));
        currentBufferPos++;

        byte[] payload = genericMessage.getPayload();
        switch (message.getResultType()) {
            case OK:
                // The OK payload spans 25 bytes: a flag byte where only the value 1 means
                // accepted, then three big-endian doubles at offsets 1-8, 9-16 and 17-24.
                message.setAccepted(payload[0] == 1);
                message.setFirstTypeProbablility(BytesConverter.bytesToDoubleBigEndian(payload, 1, 8));
                message.setSecondTypeProbablility(BytesConverter.bytesToDoubleBigEndian(payload, 9, 16));
                message.setSampleLengthInSeconds(BytesConverter.bytesToDoubleBigEndian(payload, 17, 24));
                break;
            case SAMPLE_TOO_SHORT:
                // Here the length double starts the payload, at offsets 0-7.
                message.setSampleLengthInSeconds(BytesConverter.bytesToDoubleBigEndian(payload, 0, 7));
                break;
            // These two types read no payload, so the result keeps only its header fields and
            // type.
            case BUILDING_MODEL_IN_PROGRESS:
                break;
            case OTHER_ERROR:
            default:
                break;
        }

        return message;
    }
}
