/*
 * Tells the result-handling side which messages belong to verification training. A message is a
 * result when VTMOperationResultParser accepts its type, and no message is ever treated as an
 * estimation result.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IResultMessageClassificationStrategy;

public class VTMResultMessageClassificationStrategy implements IResultMessageClassificationStrategy {

    /**
     * Used only for its type check; parse is never called here.
     */
    private final VTMOperationResultParser vtmOperationResultParser;

    public VTMResultMessageClassificationStrategy() {
        this.vtmOperationResultParser = new VTMOperationResultParser();
    }

    @Override
    public boolean isResultMessage(GenericMessage message) {
        return vtmOperationResultParser.canParse(message);
    }

    @Override
    public boolean isEstimationResultMessage(GenericMessage message) {
        return false;
    }

}
