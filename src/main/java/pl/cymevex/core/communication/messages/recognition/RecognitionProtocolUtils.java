package pl.cymevex.core.communication.messages.recognition;

public class RecognitionProtocolUtils
{
    private static final byte RECOGNITION_MESSAGE_PROTOCOL_MAJOR_VERSION = 1;
    private static final byte RECOGNITION_MESSAGE_PROTOCOL_SUBVERSION = 0;

    /**
     * The byte reported is 1, the major constant alone. The sample builder stamps messages with
     * it.
     */
    public static byte supportedVersion()
    {
        // one byte protocol version is divided in 2-part form - major and subversion.
        // Currently we ignore subversion.
        return RECOGNITION_MESSAGE_PROTOCOL_MAJOR_VERSION;
    }
}
