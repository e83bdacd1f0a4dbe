package pl.cymevex.core.audio;

import java.util.Random;

/**
 * Generates audio buffers filled with test data.
 */
public class AudioBuffersGenerator {

    private static final Random random = new Random();

    public static byte[] singleRandomBufferOfLength(int length) {
        byte[] buffer = new byte[length];
        random.nextBytes(buffer);
        return buffer;
    }
}
