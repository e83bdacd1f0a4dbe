package pl.cymevex.core.communication.messages;

/**
 * Protocol message builder interface
 * 
 * @param <T> implementer of this interface that allows for "chained" method calls 
 */
public interface IProtocolMessageBuilder<T> {

	public T withPayloadLength(int payloadLength);

	public T withProtocolVersion(byte protocolVersion);

}
