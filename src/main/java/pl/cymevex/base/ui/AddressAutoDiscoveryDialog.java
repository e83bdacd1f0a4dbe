/*
 * Shows the discovered servers as a single-choice list and reports the user's pick on the shared
 * event bus. Picking a row posts an AddressAutoDiscoveryEvent carrying that entry. Cancel posts a
 * connection failure and then an AddressAutoDiscoveryEvent with null. The dialog is dismissed in
 * both cases. The server list comes in through the constructor and is only read afterwards.
 */
package pl.cymevex.base.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.List;

import pl.cymevex.base.R;
import pl.cymevex.core.bus.EventBusProvider;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.RemoteServerConnectionResult;
import pl.cymevex.core.communication.autodiscovery.AddressAutoDiscoveryEntry;
import pl.cymevex.core.communication.autodiscovery.AddressAutoDiscoveryEvent;
import pl.cymevex.core.recognizer.events.RemoteServerConnectionEvent;

/**
 * Silences the lint check that flags fragments built through a constructor with arguments; here
 * the server list is passed in that constructor.
 */
@SuppressLint("ValidFragment")
public class AddressAutoDiscoveryDialog extends DialogFragment implements Dialog.OnClickListener {

    private List<AddressAutoDiscoveryEntry> serversList;
    private IEventBus eventBus;

    public AddressAutoDiscoveryDialog(List<AddressAutoDiscoveryEntry> list) {
        this.serversList = list;
        this.eventBus = EventBusProvider.getInstance();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.addressAutoDiscoveryDialogTitle));
        builder.setNegativeButton(getString(R.string.cancel), this);

        String[] serversDisplayArray = new String[serversList.size()];
        for (int i = 0; i < serversList.size(); ++i) {
            AddressAutoDiscoveryEntry entry = serversList.get(i);
            serversDisplayArray[i] =  entry.getIp() + ":" + entry.getPort();
            if(entry.getMachineName()!=null){
                serversDisplayArray[i] += " [" + entry.getMachineName() + "]";
            }
        }

        // Row 0 starts checked. Tapping a row calls onClick at once with that row's index, so
        // there is no separate confirm button.
        builder.setSingleChoiceItems(serversDisplayArray, 0, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Row taps give indices 0..size-1. The negative button passes
        // DialogInterface.BUTTON_NEGATIVE, which is negative, so cancel falls into the else
        // branch.
        if(which >= 0 && which < serversList.size())
            eventBus.post(new AddressAutoDiscoveryEvent(serversList.get(which)));
        else {
            // The failure result is posted before the null entry, so listeners see the failed
            // connection first.
            eventBus.post(new RemoteServerConnectionEvent(RemoteServerConnectionResult.AUTO_DISCOVERY_FAILED));
            eventBus.post(new AddressAutoDiscoveryEvent(null));
        }
        dialog.dismiss();
    }
}
