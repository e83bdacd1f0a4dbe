/*
 * Wraps one first-buffer message and fills it through chained with calls. The self-bounded type
 * parameter makes each call return the concrete builder, so a chain keeps the subclass methods.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageWithAudioBufferBuilder;

class SMFirstBufferInStreamBuilderBase<GeneratorT extends SMFirstBufferInStreamBuilderBase<GeneratorT>> implements IStreamMessageWithAudioBufferBuilder<GeneratorT> {
    private SMFirstBufferInStream instance;

    protected SMFirstBufferInStreamBuilderBase(SMFirstBufferInStream aInstance) {
        this.instance = aInstance;
    }

    protected SMFirstBufferInStream getInstance() {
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
     * Sets the length exactly as given; withAudioBuffer never updates this value.
     */
    public GeneratorT withPayloadLength(int aValue) {
        instance.setPayloadLength(aValue);
        return (GeneratorT) this;
    }
}
