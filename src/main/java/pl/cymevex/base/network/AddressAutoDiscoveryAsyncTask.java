/*
 * Searches for audio servers in the background while a progress dialog is shown, then reports the
 * outcome on the UI thread. When nothing is found it posts a failed-connection event and a
 * discovery event carrying null. Exactly one server is posted directly, and several servers open a
 * dialog listing them for the user to choose.
 */
package pl.cymevex.base.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.List;

import pl.cymevex.base.R;
import pl.cymevex.base.modules.communications.AndroidNetworkManager;
import pl.cymevex.base.ui.AddressAutoDiscoveryDialog;
import pl.cymevex.core.bus.EventBusProvider;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.RemoteServerConnectionResult;
import pl.cymevex.core.communication.autodiscovery.AddressAutoDiscoveryEntry;
import pl.cymevex.core.communication.autodiscovery.AddressAutoDiscoveryEvent;
import pl.cymevex.core.communication.autodiscovery.AddressAutoDiscoveryFinder;
import pl.cymevex.core.communication.autodiscovery.AudioServerType;
import pl.cymevex.core.recognizer.events.RemoteServerConnectionEvent;

public class AddressAutoDiscoveryAsyncTask extends AsyncTask<AudioServerType, Void, List<AddressAutoDiscoveryEntry>> {

    private Activity activity;
    private IEventBus eventBus;
    private ProgressDialog dialog;

    public AddressAutoDiscoveryAsyncTask(Activity activity) {
        this.activity = activity;
        this.eventBus = EventBusProvider.getInstance();
        this.dialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the progress message is visible during
        // the search.
        dialog.setMessage(activity.getResources().getString(R.string.auto_discovery_progress_dialog));
        dialog.show();
    }

    @Override
    protected List<AddressAutoDiscoveryEntry> doInBackground(AudioServerType... audioServerType) {
        // Only the first server type is used; calling execute with no argument makes this index
        // throw.
        return AddressAutoDiscoveryFinder.discoverServers(audioServerType[0], new AndroidNetworkManager());
    }

    @Override
    protected void onPostExecute(List<AddressAutoDiscoveryEntry> serversList) {
        // Dismissed only if it is still showing, in case it was closed while the search ran.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if (serversList == null || serversList.isEmpty()) {
            // Both events are posted so that listeners of either one learn the search found
            // nothing.
            eventBus.post(new RemoteServerConnectionEvent(RemoteServerConnectionResult.AUTO_DISCOVERY_FAILED));
            eventBus.post(new AddressAutoDiscoveryEvent(null));
        } else if (serversList.size() == 1) {
            eventBus.post(new AddressAutoDiscoveryEvent(serversList.get(0)));
        } else {
            AddressAutoDiscoveryDialog addressAutoDiscoveryDialog = new AddressAutoDiscoveryDialog(serversList);
            addressAutoDiscoveryDialog.show(activity.getFragmentManager(), "AddressAutoDiscoveryDialog");
        }
    }
}
