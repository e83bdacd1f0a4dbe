/*
 * Base for the engine initialization messengers; it shows progress dialogs and fetches user-facing
 * texts from Android resources. The activity and the progress dialog manager are static, so every
 * instance and subclass shares the values last set through the static setters or subclass
 * constructors. Both must be set before the dialog methods run. Subclasses add only the
 * notification and error callbacks.
 */
package pl.cymevex.base.modules.recognizer.local.messenger;

import android.app.Activity;
import android.content.Context;

import pl.cymevex.base.R;
import pl.cymevex.base.ui.IProgressDialogManager;

public abstract class AbstractEngineInitializationMessenger implements IEngineInitializationMessenger {
    protected static Activity parentActivity;
    protected static IProgressDialogManager progressDialogManager;


    /**
     * Replaces the activity for all messengers at once, because the field is static.
     */
    public static void setParentActivity(Activity parentActivity) {
        AbstractEngineInitializationMessenger.parentActivity = parentActivity;
    }

    public static void setProgressDialogManager(IProgressDialogManager progressDialogManager) {
        AbstractEngineInitializationMessenger.progressDialogManager = progressDialogManager;
    }



    @Override
    public void loadingEngine() {

        final String textToShow = stringFromResources(R.string.engineInitializer_loadingEngine);

        // A dialog that is already visible stays open and only gets new text, posted to the UI
        // thread. Otherwise a new dialog is opened with the loading text and a please-wait
        // caption.
        if(progressDialogManager.isShowing()) {
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialogManager.changeText(textToShow);
                }
            });
        }
        else {
            progressDialogManager.showProgressDialog(parentActivity, textToShow, pleaseWaitText());
        }
    }

    @Override
    public void configuringEngine() {
        // Unlike loadingEngine, this opens a dialog without checking whether one is already
        // showing.
        progressDialogManager.showProgressDialog(parentActivity, stringFromResources(R.string.engineInitializer_configuringEngine), pleaseWaitText());
    }

    @Override
    public void hideMessages() {
        progressDialogManager.hideProgressDialog();
    }

    @Override
    public String txtLocalRecognition() {
        return stringFromResources(R.string.engineInitializer_localRecognition);
    }

    @Override
    public String txtEngineNotLoaded() {
        return stringFromResources(R.string.engineInitializer_engineNotLoaded);
    }

    @Override
    public String txtRemoteRecognition() {
        return stringFromResources(R.string.engineInitializer_remoteRecognition);
    }

    @Override
    public Context getContext() {
        return parentActivity;
    }

    protected String stringFromResources(int resourceId) {
        return parentActivity.getResources().getString(resourceId);
    }

    private String pleaseWaitText() {
        // Three literal dots are appended to the please-wait resource text.
        return stringFromResources(R.string.engineInitializer_pleaseWait) + "...";
    }




}
