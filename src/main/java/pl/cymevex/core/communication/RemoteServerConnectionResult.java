/*
 * Outcome of a connection attempt; isFailed is true for both failure kinds.
 */
package pl.cymevex.core.communication;

public enum RemoteServerConnectionResult {
    SUCCESSFULLY_ESTABLISHED,
    AUTO_DISCOVERY_FAILED,
    CONNECTION_FAILED;
    
    public boolean isFailed() {
        return this != SUCCESSFULLY_ESTABLISHED;
    }
}
