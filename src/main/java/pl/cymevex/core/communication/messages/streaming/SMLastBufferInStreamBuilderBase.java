/*
 * Holds one last-buffer message and sets its fields through chained calls. The self-bounded type
 * parameter lets each call return the concrete builder type, so the chain keeps working.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageWithAudioBufferBuilder;

class SMLastBufferInStreamBuilderBase<GeneratorT extends SMLastBufferInStreamBuilderBase<GeneratorT>> implements IStreamMessageWithAudioBufferBuilder<GeneratorT> {
    private SMLastBufferInStream instance;

    protected SMLastBufferInStreamBuilderBase(SMLastBufferInStream aInstance) {
        this.instance = aInstance;
    }

    protected SMLastBufferInStream getInstance() {
        return this.instance;
    }

    public GeneratorT withAudioBuffer(byte[] aValue) {
        instance.setAudioBuffer(aValue);
        return (GeneratorT) this;
    }

    public GeneratorT withProtocolVersion(byte aValue) {
        instance.setProtocolVersion(aValue);
        return (GeneratorT) this;
    }


    /**
     * The length is stored exactly as given; withAudioBuffer leaves it unchanged.
     */
    public GeneratorT withPayloadLength(int aValue) {
        instance.setPayloadLength(aValue);
        return (GeneratorT) this;
    }
}
