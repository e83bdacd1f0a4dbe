/*
 * Wraps a single middle-buffer message and fills it through chained with calls. The self-bounded
 * type parameter makes each call return the concrete builder, so subclass methods stay reachable
 * in a chain.
 */
package pl.cymevex.core.communication.messages.streaming;

import pl.cymevex.core.communication.messages.IStreamMessageWithAudioBufferBuilder;

class SMMiddleBufferInStreamBuilderBase<GeneratorT extends SMMiddleBufferInStreamBuilderBase<GeneratorT>> implements IStreamMessageWithAudioBufferBuilder<GeneratorT> {
    private SMMiddleBufferInStream instance;

    protected SMMiddleBufferInStreamBuilderBase(SMMiddleBufferInStream aInstance) {
        this.instance = aInstance;
    }

    protected SMMiddleBufferInStream getInstance() {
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
     * Stores the given length as is; setting the audio buffer does not recompute it.
     */
    public GeneratorT withPayloadLength(int aValue) {
        instance.setPayloadLength(aValue);
        return (GeneratorT) this;
    }
}
