/*
 * Runs AddressAutoDiscoveryAsyncTask from a Robolectric activity against local servers that answer
 * discovery requests, and collects the posted events through a listener on the shared
 * EventBusProvider bus. With one answer the entry is posted at once; with two, a dialog lists them
 * and the clicked row is posted. setUp and tearDown limit the listener and the servers to one
 * test.
 */
package pl.cymevex.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.cymevex.base.modules.communications.AndroidNetworkManager;
import pl.cymevex.base.ui.AddressAutoDiscoveryDialog;
import pl.cymevex.core.bus.EventBusProvider;
import pl.cymevex.core.communication.autodiscovery.AddressAutoDiscoveryEntry;
import pl.cymevex.core.communication.autodiscovery.AddressAutoDiscoveryEvent;
import pl.cymevex.core.communication.autodiscovery.AudioServerType;
import pl.cymevex.core.recognizer.TestAudio;
import pl.cymevex.ma.AppHost;
import pl.cymevex.stubs.RecognitionServerStandIn;

/**
 * Discovery from an activity: the request goes to this machine's broadcast address, which brings
 * it back to the recognition server stand-ins listening here.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressAutoDiscoveryAsyncTaskTest {

    private static final String DIALOG = "AddressAutoDiscoveryDialog";
    /**
     * It is registered on the process-wide bus only between setUp and tearDown, so it collects
     * just this test's events.
     */
    private final TestAudio.Events events = new TestAudio.Events();
    /**
     * Every server created is kept here so tearDown can close it, even when an assertion has
     * failed.
     */
    private final List<RecognitionServerStandIn> servers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        EventBusProvider.getInstance().register(events);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        EventBusProvider.getInstance().unregister(events);
        for (RecognitionServerStandIn server : servers) {
            server.close();
        }
    }

    private RecognitionServerStandIn answering(String name) throws Exception {
        // Port 0 lets the system choose a free port, which port() reads back for the assertions.
        RecognitionServerStandIn server = new RecognitionServerStandIn(InetAddress.getLoopbackAddress(), 0, name, 1);
        servers.add(server);
        // Answering starts before the task runs, so the server can reply to the request.
        server.answerDiscovery();
        return server;
    }

    /**
     * Builds "port [machine name]", e.g. "5000 [asr-1]"; a dialog row is the ip, a colon and this
     * text.
     */
    private static String shown(AddressAutoDiscoveryEntry entry) {
        return entry.getPort() + " [" + entry.getMachineName() + "]";
    }

    @Test
    public void theOneServerAnsweringIsPostedAtOnce() throws Exception {
        RecognitionServerStandIn server = answering("asr-1");
        // Without a broadcast address the request could not come back to this machine, so the test
        // checks for one first.
        assertNotNull(new AndroidNetworkManager().getBroadcastAddress());

        new AddressAutoDiscoveryAsyncTask(activity).execute(AudioServerType.RECOGNITION);
        // Spins until at least one discovery event has been collected, because the task works
        // asynchronously.
        AppHost.runUntil(() -> !events.of(AddressAutoDiscoveryEvent.class).isEmpty());
        AddressAutoDiscoveryEntry entry = events.of(AddressAutoDiscoveryEvent.class).get(0).getEntry();
        assertEquals(server.port() + " [asr-1]", shown(entry));
    }

    @Test
    public void ofTwoServersAnsweringTheUserPicksOne() throws Exception {
        answering("asr-1");
        answering("asr-2");

        new AddressAutoDiscoveryAsyncTask(activity).execute(AudioServerType.RECOGNITION);
        // Two answers do not post an event; they open the dialog under this tag, which the test
        // waits for.
        AppHost.runUntil(() -> activity.getFragmentManager().findFragmentByTag(DIALOG) != null);
        AddressAutoDiscoveryDialog dialog = (AddressAutoDiscoveryDialog) activity.getFragmentManager()
                .findFragmentByTag(DIALOG);
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // The order of the answers is not fixed, so the test reads the text of the clicked row
        // instead of assuming which server it is.
        assertEquals(2, list.getCount());
        String picked = (String) list.getItemAtPosition(1);
        // Clicks row 1 with no view; exactly one event must follow.
        list.performItemClick(null, 1, 1);

        assertEquals(1, events.of(AddressAutoDiscoveryEvent.class).size());
        AddressAutoDiscoveryEntry entry = events.of(AddressAutoDiscoveryEvent.class).get(0).getEntry();
        assertEquals(picked, entry.getIp() + ":" + shown(entry));
        // The name at the end of the row identifies the chosen server, and that server's port must
        // equal the posted entry's port.
        assertEquals(servers.get(picked.endsWith("[asr-1]") ? 0 : 1).port(), entry.getPort());
    }
}
