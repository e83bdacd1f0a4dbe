/*
 * A quiet messenger: the already-loaded, already-in-progress and finished notifications do
 * nothing, and only loading errors reach the user, as a MagicToast chosen by the numeric result
 * code. Dialog handling and texts come from the base class, with its shared static activity and
 * dialog manager.
 */
package pl.cymevex.base.modules.recognizer.local.messenger;

import android.app.Activity;

import pl.cymevex.base.R;
import pl.cymevex.base.ui.IProgressDialogManager;
import pl.cymevex.base.ui.MagicToast;
import pl.cymevex.core.recognizer.local.EngineInitializationResult;

public class DefaultEngineInitializationMessenger extends AbstractEngineInitializationMessenger {

    /**
     * Leaves the shared static activity and dialog manager as earlier calls set them; the
     * one-argument constructor changes only the activity.
     */
    public DefaultEngineInitializationMessenger() { }

    public DefaultEngineInitializationMessenger(Activity parentActivity) {
        super.setParentActivity(parentActivity);
    }

    public DefaultEngineInitializationMessenger(Activity parentActivity, IProgressDialogManager progressDialogManager) {
        super.setParentActivity(parentActivity);
        super.setProgressDialogManager(progressDialogManager);
    }

    /**
     * Does nothing, so an initialization that skips reloading gives the user no feedback.
     */
    @Override
    public void engineAlreadyLoaded() {

    }

    @Override
    public void loadingAlreadyInProgress() {

    }

    @Override
    public void engineInitializationFinished() {

    }

    @Override
    public void errorWhenLoadingEngine(EngineInitializationResult engineInitializationResult) {

        // Codes are grouped by cause: 1 is a missing license; 2, 3 and 11 an incorrect license; 12
        // to 15 specific license problems; 21 to 25 the language model; 31 to 35 the acoustic
        // model; 50 to 62 app id extraction. For example, 23 shows the language-model-not-found
        // text and 32 the acoustic-model-incorrect text.
        int processingResultCode = engineInitializationResult.getCode();

        switch (processingResultCode) {
            case 1:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_licenceNotFound)).show();
                break;
            case 11:
            case 2:
            case 3:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_licenceIncorrect)).show();
                break;
            case 12:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_licenceAppIdIncorrect)).show();
                break;
            case 13:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_licenceExpired)).show();
                break;
            case 14:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_licenceNotIncludeLangModel)).show();
                break;
            case 15:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_licenceNotIncludeAcousticModel)).show();
                break;
            case 21:
            case 23:
            case 24:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_languageModelNotFound)).show();
                break;
            case 22:
            case 25:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_languageModelIncorrect)).show();
                break;
            case 31:
            case 33:
            case 34:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_acousticModelNotFound)).show();
                break;
            case 32:
            case 35:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_acousticModelIncorrect)).show();
                break;
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_mobileAppIdExtracionError)).show();
                break;
            // Any other code, such as 4, 16 or 26, shows the unexpected-error text.
            default:
                new MagicToast(parentActivity, stringFromResources(R.string.engineInitializerError_unexpectedError)).show();
        }
    }

}
