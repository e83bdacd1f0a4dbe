package pl.cymevex.core.audio;

/**
 * Tells audio grabbing loops whether capturing should go on.
 */
public interface IRecordController {

    boolean isRecording();
}
