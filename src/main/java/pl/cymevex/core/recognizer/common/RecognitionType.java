/*
 * Kinds of recognition, as four constants without codes.
 */
package pl.cymevex.core.recognizer.common;

public enum RecognitionType {
    ONLINE_RECOGNITION,
    ONLINE_TRANSIENT,
    TRANSCRIPTION,
    OTHER
}
