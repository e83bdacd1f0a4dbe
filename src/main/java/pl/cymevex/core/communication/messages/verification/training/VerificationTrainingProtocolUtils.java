/*
 * Supplies protocol version 1, which VTMOperationResult passes to its base constructor.
 */
package pl.cymevex.core.communication.messages.verification.training;

public class VerificationTrainingProtocolUtils {

    private static final byte VERIFICATION_TRAINING_PROTOCOL_SUBVERSION = 0;

    public static byte supportedVersion() {
        return 1;
    }

}
