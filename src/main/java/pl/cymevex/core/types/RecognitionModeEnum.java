/*
 * Tells whether recognition runs remotely or locally.
 */
package pl.cymevex.core.types;

public enum RecognitionModeEnum {

    REMOTE, LOCAL;

}
