/*
 * Checks NetworkHelper and CommunicationUtils against a real TCP listener on loopback and against
 * Robolectric's default network state. The first test ties server availability to the listener's
 * lifetime, and the second reads the connection type from the application context.
 */
package pl.cymevex.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.cymevex.core.communication.CommunicationUtils;
import pl.cymevex.stubs.RecognitionServerStandIn;

/** The checks made before connecting: the network in use, the address and port, the server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

    @Test
    public void aServerIsAvailableOnlyWhileTheStandInListens() throws Exception {
        // Port 0 lets the system choose a free port, so every check reads it back through
        // server.port() instead of using a fixed number.
        RecognitionServerStandIn server = new RecognitionServerStandIn(InetAddress.getLoopbackAddress(), 0, "asr", 1);
        try (server) {
            assertTrue(NetworkHelper.isAddressAndPortOK("localhost", server.port()));
            assertTrue(CommunicationUtils.isServerAvailable("localhost", server.port()));
        }
        // The try-with-resources block has closed the server by now, so the same port must report
        // unavailable. The two checks that follow expect an empty host and port 0 to be refused.
        assertFalse(CommunicationUtils.isServerAvailable("localhost", server.port()));
        assertFalse(NetworkHelper.isAddressAndPortOK("", server.port()));
        assertFalse(NetworkHelper.isAddressAndPortOK("localhost", 0));
    }

    @Test
    public void theConnectionTypeIsThatOfTheDefaultNetwork() {
        // the host's default network is a connected mobile one of subtype 2 (EDGE)
        assertEquals(NetworkConnectionType.MOBILE_2G,
                NetworkHelper.determineNetworkConnectionType(RuntimeEnvironment.getApplication()));
    }
}
