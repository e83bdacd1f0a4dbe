/*
 * Supplies the verification protocol version, which is 1, for the sample builders.
 */
package pl.cymevex.core.communication.messages.verification;

public class VerificationProtocolUtils {
	private static final byte VERIFICATION_PROTOCOL_SUBVERSION = 0; 

	public static byte supportedVersion() {
		return 1;
	}
}
