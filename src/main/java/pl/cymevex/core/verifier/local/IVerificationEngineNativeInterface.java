/*
 * Verifies one file against one speaker index and returns a numeric result array.
 */
package pl.cymevex.core.verifier.local;

public interface IVerificationEngineNativeInterface {
    double[] VerifySpeakerGMM(String engineDirPath, String filePath, int speakerIndex);
}
