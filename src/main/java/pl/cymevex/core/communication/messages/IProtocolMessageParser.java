/*
 * canParse tells whether parse handles a GenericMessage; parse decodes it into a typed message.
 */
package pl.cymevex.core.communication.messages;

public interface IProtocolMessageParser<T extends AbstractProtocolMessage> {

	public boolean canParse(GenericMessage message);

	public T parse(GenericMessage message);

}
