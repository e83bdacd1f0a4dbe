/*
 * A single-method callback run when a phrase is finished.
 */
package pl.cymevex.core.recognizer;

public interface IOnPhraseFinishedCallback {
    void onPhraseFinished();
}
