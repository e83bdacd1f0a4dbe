/*
 * Declares checks that tell whether a generic message carries an estimation result or a result.
 */
package pl.cymevex.core.communication.messages;

public interface IResultMessageClassificationStrategy {
	public boolean isEstimationResultMessage(GenericMessage genericMessage);
	public boolean isResultMessage(GenericMessage genericMessage);
}
