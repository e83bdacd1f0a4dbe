/*
 * Builder step setting a message's index, returning the builder for chaining.
 */
package pl.cymevex.core.communication.messages;

public interface IProtocolMessageWithIndexBuilder<T> extends IProtocolMessageBuilder<T> {
	
	public T withIndex(int index);
}
