// A plain stand-in for the native speaker-verification engine (IVerificationEngineNativeInterface,
// no implementation exists in the tree). It knows no speaker models: it accepts a phrase when the
// WAV file at the path exists and holds audio (a non-zero 16-bit sample after the 44-byte header)
// and rejects it otherwise.
package pl.cymevex.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import pl.cymevex.core.verifier.local.IVerificationEngineNativeInterface;

public class WavLevelVerificationEngine implements IVerificationEngineNativeInterface {

    private static final int WAV_HEADER_LENGTH = 44;

    /**
     * Returns {accepted (1 or 0), speakerIndex, audio seconds, RMS level, peak level, error}, levels
     * in 0..1 of full scale and error = 1 - peak level (1 when rejected).
     */
    @Override
    public double[] VerifySpeakerGMM(String engineDirPath, String filePath, int speakerIndex) {
        double seconds = 0;
        double peak = 0;
        double sumOfSquares = 0;
        int samples = 0;
        File file = new File(filePath);
        if (file.isFile() && file.length() > WAV_HEADER_LENGTH) {
            try {
                ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
                int byteRate = wav.getInt(28);
                for (int i = WAV_HEADER_LENGTH; i + 1 < wav.limit(); i += 2, samples++) {
                    double level = Math.abs(wav.getShort(i)) / 32768.0;
                    peak = Math.max(peak, level);
                    sumOfSquares += level * level;
                }
                seconds = byteRate > 0 ? (double) (wav.limit() - WAV_HEADER_LENGTH) / byteRate : 0;
            } catch (IOException e) {
                peak = 0;
            }
        }
        boolean accepted = peak > 0;
        double rms = samples > 0 ? Math.sqrt(sumOfSquares / samples) : 0;
        return new double[] {accepted ? 1 : 0, speakerIndex, seconds, rms, peak, 1 - peak};
    }
}
