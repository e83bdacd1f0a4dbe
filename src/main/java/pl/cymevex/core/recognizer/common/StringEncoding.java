package pl.cymevex.core.recognizer.common;

import java.nio.charset.Charset;

/**
 * Provides constants used while sending/receiving String using {@link java.nio.ByteBuffer}.
 *
 */
public class StringEncoding {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Number of bytes taken by one int written with ByteBuffer.putInt.
     */
    public static final int INT_LENGTH = 4;
}
