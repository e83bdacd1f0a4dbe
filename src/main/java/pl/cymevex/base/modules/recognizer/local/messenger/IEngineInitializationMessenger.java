package pl.cymevex.base.modules.recognizer.local.messenger;

import android.content.Context;

import pl.cymevex.core.recognizer.local.EngineInitializationResult;

/**
 * Interfejs dla obsługi komunikacji z użytkownikiem podczas uruchomienia silnika rozpoznawania mowy.
 */
public interface IEngineInitializationMessenger {
    /**
     * Sygnalizuje, że silnik rozpoznawania głosu już jest załadowany.
     */
    void engineAlreadyLoaded();

    /**
     * Sygnalizuje ,że w tym czasie, nie zostanie uruchomiona kolejna inicjalizacja engine'a, bo jest już jedna w trakcie.
     */
    void loadingAlreadyInProgress();

    /**
     * Sygnalizuje, że właśnie rozpoczęło się ładowanie engine'a.
     */
    void loadingEngine();

    /**
     * Sygnalizuje, że rozpoczęto konfigurację recognizer'a, potrzebną do rozpoczęcia nagrywania.
     */
    void configuringEngine();

    /**
     * Sygnalizuje zakończenie konfiguracji recognizer'a, ergo - gotowość do rozpoczęcia nagrywania.
     */
    void engineInitializationFinished();

    /**
     * Wyświetla komunikatu informujący o błędzie uruchamiania engine'a.
     *
     * @param engineInitializationResult obiekt typu Enum z informacją o wyniku ładowania engine.
     */
    void errorWhenLoadingEngine(EngineInitializationResult engineInitializationResult);

    /**
     * Ukrywa wyświetlane komunikaty.
     */
    void hideMessages();


    /**
     * These supply label texts for the recognition mode and engine state. They are returned to the
     * caller, not displayed.
     */
    String txtLocalRecognition();
    String txtRemoteRecognition();
    String txtEngineNotLoaded();

    /**
     * In the messengers here, this is the shared parent activity, or null if it was never set.
     */
    Context getContext();
}
