/*
 * Single-method callback about an established remote connection; it takes no arguments and returns
 * nothing.
 */
package pl.cymevex.core.communication;

public interface IOnRemoteConnectionEstablishedCallback {
    public void onConnectionEstablished();
}
