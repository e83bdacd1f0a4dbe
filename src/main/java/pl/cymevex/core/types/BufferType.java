/*
 * Position of a buffer: phrase start, middle or end, or recognition end.
 */
package pl.cymevex.core.types;

public enum BufferType {
    FIRST_IN_PHRASE,
    LAST_IN_PHRASE,
    MIDDLE_IN_PHRASE,
    LAST_IN_RECOGNITION
}
