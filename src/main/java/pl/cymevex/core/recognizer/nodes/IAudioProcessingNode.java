/*
 * Callbacks a node gets for a capture: started, each buffer, then stopped.
 */
package pl.cymevex.core.recognizer.nodes;

public interface IAudioProcessingNode<T> {

    void onCapturingStarted();

    void onCapturingStopped();

    void onNextBuffer(T data);
}
