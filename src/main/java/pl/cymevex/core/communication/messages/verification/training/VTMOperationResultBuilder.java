/*
 * Fluent builder for VTMOperationResult. The chainable with methods come from
 * VTMOperationResultBuilderBase, and build hands back the message they filled.
 */
package pl.cymevex.core.communication.messages.verification.training;

/**
 * Builder for {@link VTMOperationResult}.
 */
public class VTMOperationResultBuilder extends VTMOperationResultBuilderBase<VTMOperationResultBuilder> {

    public static VTMOperationResultBuilder instance() {
        return new VTMOperationResultBuilder();
    }

    public VTMOperationResultBuilder() {
        super(new VTMOperationResult());
    }

    public VTMOperationResult build() {
        // Returns the same instance on every call, so later with calls on this builder still
        // change a message already built.
        return getInstance();
    }

    /**
     * Preset with OK, 12.5436 s, index 242 and the supported version; json is left null.
     */
    public static VTMOperationResultBuilder completeOkSample() {
        return VTMOperationResultBuilder.instance()
                .withResult(VerificationTrainingOperationResult.OK)
                .withSampleLengthInSeconds(12.5436)
                .withIndex(242)
                .withProtocolVersion(VerificationTrainingProtocolUtils.supportedVersion());
    }

}
