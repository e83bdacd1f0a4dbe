package pl.cymevex.base.modules.recognizer.local;

/**
 * Callback with the outcome of one recognition. On failure the text may or may not carry an error
 * message.
 */
public interface ILocalRecognitionListener {
    /**
     * Metoda wywoływana po zakończeniu rozpoznawania, dostarcza informację zarówno o sukcesie jak i porażce rozpoznawania.
     * @param recognizedText Rozpoznany tekst, jeśli rozpoznawanie zakończone niepowodzeniem, w zależności co konkretnym błędzie, Ta zmienna może lub nie zawierać komunikat z informacją o błędzie.
     */
    public void onRecognitionFinished(String recognizedText);
}
