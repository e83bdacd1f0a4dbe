/*
 * Holds one error message and sets its error type, text, protocol version and payload length
 * through chained calls. The self-bounded type parameter lets each call return the concrete
 * builder, so chains keep subclass methods.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageBuilder;
import pl.cymevex.core.recognizer.common.RecognitionErrorType;

class SMRecognitionErrorBuilderBase<GeneratorT extends SMRecognitionErrorBuilderBase<GeneratorT>> implements IStreamMessageBuilder<GeneratorT> {
    private SMRecognitionError instance;

    protected SMRecognitionErrorBuilderBase(SMRecognitionError aInstance) {
        this.instance = aInstance;
    }

    protected SMRecognitionError getInstance() {
        return this.instance;
    }

    public GeneratorT withErrorType(RecognitionErrorType aValue) {
        instance.setErrorType(aValue);
        return (GeneratorT) this;
    }

    /**
     * Any string is accepted, including null, which later goes out as an empty payload.
     */
    public GeneratorT withJSON(String aValue) {
        instance.setJSON(aValue);
        return (GeneratorT) this;
    }


    public GeneratorT withProtocolVersion(byte aValue) {
        instance.setProtocolVersion(aValue);
        return (GeneratorT) this;
    }


    /**
     * The length is stored as given; withJSON does not recompute it from the text.
     */
    public GeneratorT withPayloadLength(int aValue) {
        instance.setPayloadLength(aValue);
        return (GeneratorT) this;
    }
}
