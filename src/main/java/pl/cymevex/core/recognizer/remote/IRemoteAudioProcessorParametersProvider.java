/*
 * Gives read access to four remote-processing settings, but write access only to the server
 * address and port.
 */
package pl.cymevex.core.recognizer.remote;

public interface IRemoteAudioProcessorParametersProvider {

	String getAudioFolderPath();

	Long getClientId();

	String getRemoteServerAddress();

	Integer getRemoteServerPort();

	void setRemoteServerAddress(String remoteServerAddress);

	void setRemoteServerPort(Integer remoteServerPort);

}
