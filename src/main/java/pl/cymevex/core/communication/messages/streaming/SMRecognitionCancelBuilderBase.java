/*
 * Wraps one cancel message and sets its protocol version or payload length through chained calls.
 * The self-bounded type parameter makes each call return the concrete builder type.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageBuilder;

class SMRecognitionCancelBuilderBase<GeneratorT extends SMRecognitionCancelBuilderBase<GeneratorT>> implements IStreamMessageBuilder<GeneratorT> {
    private SMRecognitionCancel instance;

    protected SMRecognitionCancelBuilderBase(SMRecognitionCancel aInstance) {
        this.instance = aInstance;
    }

    protected SMRecognitionCancel getInstance() {
        return this.instance;
    }

    public GeneratorT withProtocolVersion(byte aValue) {
        instance.setProtocolVersion(aValue);
        return (GeneratorT) this;
    }

    /**
     * The length is set as given, while the payload this message produces stays empty whatever
     * value is stored.
     */
    public GeneratorT withPayloadLength(int aValue) {
        instance.setPayloadLength(aValue);
        return (GeneratorT) this;
    }
}
