/*
 * Wraps one VTMOperationResult and sets its fields through chained with methods. Each method
 * returns this cast to GeneratorT, so a subclass such as VTMOperationResultBuilder keeps its own
 * type across the chain. The self-bounded type parameter is what lets that unchecked cast line up.
 */
package pl.cymevex.core.communication.messages.verification.training;

import pl.cymevex.core.communication.messages.IProtocolMessageBuilder;

class VTMOperationResultBuilderBase<GeneratorT extends VTMOperationResultBuilderBase<GeneratorT>> implements IProtocolMessageBuilder<GeneratorT> {

    /**
     * Every with call changes this one object in place; the builder holds no separate state.
     */
    private final VTMOperationResult instance;

    protected VTMOperationResultBuilderBase(VTMOperationResult aInstance) {
        this.instance = aInstance;
    }

    protected VTMOperationResult getInstance() {
        return instance;
    }

    public GeneratorT withJson(String aValue) {
        instance.setJson(aValue);
        // The unchecked cast holds only while each subclass declares itself as its GeneratorT
        // argument.
        return (GeneratorT) this;
    }

    public GeneratorT withIndex(int index) {
        instance.setIndex(index);
        return (GeneratorT) this;
    }

    public GeneratorT withResult(VerificationTrainingOperationResult aValue) {
        instance.setResult(aValue);
        return (GeneratorT) this;
    }

    public GeneratorT withSampleLengthInSeconds(Double sampleLength) {
        instance.setSampleLengthInSeconds(sampleLength);
        return (GeneratorT) this;
    }

    @Override
    public GeneratorT withProtocolVersion(byte aValue) {
        instance.setProtocolVersion(aValue);
        return (GeneratorT) this;
    }

    @Override
    public GeneratorT withPayloadLength(int aValue) {
        // Sets the stored payload length directly; it is not derived from what preparePayload
        // later produces.
        instance.setPayloadLength(aValue);
        return (GeneratorT) this;
    }

}
