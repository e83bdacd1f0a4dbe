/*
 * Declares fluent builder steps that set a stream message's protocol version and payload length.
 */
package pl.cymevex.core.communication.messages;

public interface IStreamMessageBuilder<T> {
	T withProtocolVersion(byte protocolVersion);
	T withPayloadLength(int payloadLength);
}
