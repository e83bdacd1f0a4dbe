/*
 * Classifies raw messages for IResultMessageClassificationStrategy. A result message is any
 * message the recognized-text parser accepts by type, and an estimation result is one whose parsed
 * phase is ESTIMATION.
 */
package pl.cymevex.core.communication.messages.recognition;

import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IResultMessageClassificationStrategy;

public class RMResultMessageClassificationStrategy implements IResultMessageClassificationStrategy
{
    private final RMRecognizedTextParser rmRecognizedTextParser = new RMRecognizedTextParser();

    @Override
    // From IResultMessageClassificationStrategy
    public boolean isResultMessage(GenericMessage aMessage)
    {
        return rmRecognizedTextParser.canParse(aMessage);
    }

    @Override
    // From IResultMessageClassificationStrategy
    public boolean isEstimationResultMessage(GenericMessage aMessage)
    {
        boolean isEstimation = false;

        if (isResultMessage(aMessage))
        {
            // Deciding on an estimation parses the whole message, so a malformed header or payload
            // throws from here instead of yielding false.
            RMRecognizedText parsedMessage = rmRecognizedTextParser.parse(aMessage);
            if (parsedMessage.getRecognitionPhase() == RecognitionPhase.ESTIMATION)
            {
                isEstimation = true;
            }
        }

        return isEstimation;
    }

}
