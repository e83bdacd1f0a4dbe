/*
 * Starts the local recognition engine in the background when the current provider settings are not
 * the ones already loaded. If a files configurator is supplied, it first brings the engine files
 * on storage up to date. Load state lives in static fields, namely isEngineLoaded and isLoading on
 * RecognitionEngineNativeInterface and the parameters of the last load here, so every instance
 * sees the same engine. Progress is reported through the messenger and, when an event bus is
 * present, as configured and initialized events.
 */
package pl.cymevex.base.modules.recognizer.local;

import android.os.AsyncTask;

import pl.cymevex.base.misc.AsyncTaskHelper;
import pl.cymevex.base.modules.recognizer.local.messenger.IEngineInitializationMessenger;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.events.RecognitionEngineConfiguredEvent;
import pl.cymevex.core.recognizer.local.EngineInitializationParameters;
import pl.cymevex.core.recognizer.local.EngineInitializationResult;
import pl.cymevex.core.recognizer.local.IEngineInitializer;
import pl.cymevex.core.recognizer.local.ILocalRecognizerParametersProvider;
import pl.cymevex.core.recognizer.local.RecognitionEngineInitializedEvent;
import pl.cymevex.core.types.RecognitionModeEnum;

public class EngineInitializer implements IEngineInitializer {

    /**
     * Set when a load starts rather than when it succeeds; read by isRecognitionEngineLoaded and
     * computeLocalEngineInfoText.
     */
    private static EngineInitializationParameters lastInitializationParameters;

    private ILocalRecognizerParametersProvider localRecognizerParametersProvider;
    private EngineFilesConfigurator engineConfigurator;

    private IEngineInitializationMessenger messenger;

    private IEventBus eventBus;

    public EngineInitializer(ILocalRecognizerParametersProvider localRecognizerParametersProvider,
                             EngineFilesConfigurator engineConfigurator, IEngineInitializationMessenger messenger, IEventBus eventBus) {
        this.localRecognizerParametersProvider = localRecognizerParametersProvider;
        this.engineConfigurator = engineConfigurator;
        this.messenger = messenger;
        this.eventBus = eventBus;
    }

    public EngineInitializer(ILocalRecognizerParametersProvider localRecognizerParametersProvider, IEngineInitializationMessenger messenger, IEventBus eventBus) {
        // Without a configurator, file checking and copying are skipped and the engine loads
        // straight from the configured folders.
        this(localRecognizerParametersProvider, null, messenger, eventBus);
    }

    @Override
    public boolean isInitializationRequired() {
        // Looks only at the mode and the load flags, so changed settings alone do not make this
        // true; initializeEngineIfRequired additionally compares parameters.
        return localRecognizerParametersProvider.getRecognitionMode() == RecognitionModeEnum.LOCAL &&
            !RecognitionEngineNativeInterface.isEngineLoaded && !RecognitionEngineNativeInterface.isLoading;
    }

    @Override
    public void initializeEngineIfRequired() {
        if (localRecognizerParametersProvider.getRecognitionMode() != RecognitionModeEnum.LOCAL) {
            throw new IllegalStateException(
                    "Initializing local recognition engine makes no sense when RecognitionMode is set to REMOTE");
        }

        final AndroidEngineInitializationParameters currentParameters = readEngineInitializationParamsFromProvider();

        // Transducer parameters are compared explicitly on top of equals; the engine counts as
        // current only when it is loaded and both checks match.
        if (RecognitionEngineNativeInterface.isEngineLoaded
                && currentParameters.equals(lastInitializationParameters)
                && currentParameters.getTransducerParameters().equals(lastInitializationParameters.getTransducerParameters())) {
            messenger.engineAlreadyLoaded();

            if (eventBus != null) {
                eventBus.post(new RecognitionEngineInitializedEvent(EngineInitializationResult.NOT_NEEDED));
            }

        } else if (RecognitionEngineNativeInterface.isLoading) {
            messenger.loadingAlreadyInProgress();
        } else {
            // Both are set on the calling thread before the task starts, so a second call during
            // the load takes the in-progress branch instead of starting another load.
            lastInitializationParameters = currentParameters;
            RecognitionEngineNativeInterface.isLoading = true;
            // Runs before the task and triggers the configurator's cached validity check; the
            // background task later reads that same cached result.
            this.showLoadingInProgressDialog(this.engineConfigurator);

            AsyncTask<Void, Void, EngineInitializationResult> initializationTask = new AsyncTask<Void, Void, EngineInitializationResult>() {
                protected EngineInitializationResult doInBackground(Void... params) {
                    Thread.currentThread().setName("RecognitionEnigneConfiguringAndLoadingThread");

                    // Runs on the background thread; configuring and its notification happen only
                    // when the files failed the check.
                    if (EngineInitializer.this.engineConfigurator != null) {
                        if (!EngineInitializer.this.engineConfigurator.isConfigurationValid()) {
                            EngineInitializer.this.engineConfigurator.configureEngineInFileSystem();
                            EngineInitializer.this.engineFilesConfiguratorFinished();
                        }
                    }

                    RecognitionEngineNativeInterface nativeInterface = new RecognitionEngineNativeInterface();

                    // The result, success or failure, reaches engineInitializationFinished on the
                    // main thread through onPostExecute.
                    EngineInitializationResult result = nativeInterface.initialize(currentParameters);
                    return result;
                }

                protected void onPostExecute(EngineInitializationResult result) {
                    EngineInitializer.this.engineInitializationFinished(result);
                }
            };

            AsyncTaskHelper.executeAsyncTask(initializationTask);
        }
    }

    private void showLoadingInProgressDialog(EngineFilesConfigurator engineConfigurator) {
        // Shows configuring first when files need copying, and otherwise goes straight to the
        // loading message.
        if (engineConfigurator != null && !engineConfigurator.isConfigurationValid()) {
            this.messenger.configuringEngine();
        } else {
            this.messenger.loadingEngine();
        }
    }

    private AndroidEngineInitializationParameters readEngineInitializationParamsFromProvider() {
        AndroidEngineInitializationParameters parameters = new AndroidEngineInitializationParameters();
        parameters.setAccuracy(localRecognizerParametersProvider.getRecognitionAccuracy());
        parameters.setLanguageModelsRootFolderPath(localRecognizerParametersProvider.getLanguageModelsDirectoryPath());
        parameters.setAcousticModelsRootFolderPath(localRecognizerParametersProvider.getAcousticModelsDirectoryPath());
        parameters.setLanguageModel(localRecognizerParametersProvider.getLanguageModelValue());
        parameters.setAcousticModel(localRecognizerParametersProvider.getAcousticModelValue());
        parameters.setLicenceFilePath(localRecognizerParametersProvider.getLicenceFilePath());
        parameters.setTransducerParameters(localRecognizerParametersProvider.getTransducerParameters());
        // The context comes from the messenger; it takes no part in equality, so it never forces a
        // reload.
        parameters.setContext(messenger.getContext());
        return parameters;
    }

    /**
     * isLoading is cleared before listeners are notified, so a listener can start a new load right
     * away. A failed load clears isEngineLoaded, so the parameters it was asked for are loaded
     * again next time instead of counting as loaded.
     */
    public void engineInitializationFinished(EngineInitializationResult result) {
        this.messenger.hideMessages();

        RecognitionEngineNativeInterface.isLoading = false;

        if (result.isSuccessul()) {

            this.messenger.engineInitializationFinished();
            RecognitionEngineNativeInterface.isEngineLoaded = true;

        } else {
            RecognitionEngineNativeInterface.isEngineLoaded = false;
            this.messenger.errorWhenLoadingEngine(result);
        }

        if (eventBus != null) {
            eventBus.post(new RecognitionEngineInitializedEvent(result));
        }
    }

    public void engineFilesConfiguratorFinished() {
        // Switches the message from configuring to loading once the files are in place; it is
        // called from inside the background task.
        this.messenger.loadingEngine();

        if (eventBus != null) {
            eventBus.post(new RecognitionEngineConfiguredEvent());
        }
    }

    public boolean isRecognitionEngineLoaded() {
        // Rebuilds the parameters from the provider on each call, so a settings change since the
        // last load makes this false even while the engine stays loaded.
        EngineInitializationParameters currentParameters = this.readEngineInitializationParamsFromProvider();
        return RecognitionEngineNativeInterface.isEngineLoaded
            && currentParameters.equals(lastInitializationParameters)
            && currentParameters.getTransducerParameters().equals(lastInitializationParameters.getTransducerParameters());
    }

    public String computeEngineInfoText() {
        String infoText;

        switch (this.localRecognizerParametersProvider.getRecognitionMode()) {
            case LOCAL:
                infoText = this.computeLocalEngineInfoText();
                break;
            case REMOTE:
                infoText = this.messenger.txtRemoteRecognition();
                break;
            default:
                infoText = "";
                break;
        }

        return infoText;
    }

    private String computeLocalEngineInfoText() {
        // Before any load has been attempted, shows the not-loaded text. Otherwise, for acoustic
        // model "en", language model "lm" and accuracy 5, it prints the local label, a newline,
        // then "(en / lm / 5)". These values describe the last requested load, which may have
        // failed.
        return lastInitializationParameters == null ?

                String.format("%s\n(%s)",
                        this.messenger.txtLocalRecognition(),
                        this.messenger.txtEngineNotLoaded())

                : String.format("%s\n(%s / %s / %d)",
                        this.messenger.txtLocalRecognition(),
                        lastInitializationParameters.getAcousticModel(),
                        lastInitializationParameters.getLanguageModel(),
                        lastInitializationParameters.getAccuracy());
    }
}
