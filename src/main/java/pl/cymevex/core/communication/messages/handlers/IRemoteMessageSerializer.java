/*
 * Declares the conversion of a typed audio buffer into a serialized byte-array message.
 */
package pl.cymevex.core.communication.messages.handlers;

import pl.cymevex.core.types.BufferWithType;

public interface IRemoteMessageSerializer {

	byte[] prepareMessage(BufferWithType bufferWithType);
}
