package pl.cymevex.core.recognizer.common;

/**
 * Contains string markers used for specific text results informing about server state. 
 *
 */
public class CommunicationMarkers {
    /**
     * These must match the server's strings exactly, because they arrive as text results.
     */
    public static final String EMPTY_RECOGNITION    = "@@<<EMPTY_RECOGNITION>>@@";
    public static final String END_OF_RECOGNITION   = "@@<<END_OF_RECOGNITION>>@@";
}
