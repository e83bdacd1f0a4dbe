/*
 * Event object holding one discovered server entry, read back through getEntry.
 */
package pl.cymevex.core.communication.autodiscovery;

public class AddressAutoDiscoveryEvent {
    
    AddressAutoDiscoveryEntry entry;
    
	public AddressAutoDiscoveryEvent(AddressAutoDiscoveryEntry entry) {
        this.entry = entry;
    }

	public AddressAutoDiscoveryEntry getEntry() {
        return entry;
    }
}
