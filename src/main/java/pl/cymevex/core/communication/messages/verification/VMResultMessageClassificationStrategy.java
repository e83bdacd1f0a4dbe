/*
 * Classifies incoming generic messages for the verification protocol. A message counts as a result
 * exactly when VMVerificationResultParser.canParse accepts it. No message is ever treated as an
 * estimation result.
 */
package pl.cymevex.core.communication.messages.verification;

import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IResultMessageClassificationStrategy;

public class VMResultMessageClassificationStrategy implements IResultMessageClassificationStrategy {
	
	private final VMVerificationResultParser vmVerificationResultParser;
	
	public VMResultMessageClassificationStrategy() {
		// The parser is created once and reused for every classification call.
		vmVerificationResultParser = new VMVerificationResultParser();
	}

	@Override
	public boolean isResultMessage(GenericMessage message) {
		return vmVerificationResultParser.canParse(message);
	}

	@Override
	public boolean isEstimationResultMessage(GenericMessage message) {
		// Always false: this classification has no estimation result kind.
		return false;
	}

}
