/*
 * Holds the four remote-processing settings as plain mutable fields and serves them through the
 * provider interface. Values can be passed together to the four-argument constructor or set one by
 * one, and none of them is checked, so a null stays null. The interface lets callers change only
 * the address and port, while the folder path and client id setters are reachable only through
 * this concrete type.
 */
package pl.cymevex.core.recognizer.remote;

public class RemoteAudioProcessorParameters implements IRemoteAudioProcessorParametersProvider {

	/**
	 * Leaves all four fields null until their setters are called, because each field is a
	 * reference or wrapper type.
	 */
	public RemoteAudioProcessorParameters() {
	}
	
	/**
	 * @param clientId
	 * @param remoteServerAddress
	 * @param remoteServerPort
	 * @param audioFolderPath
	 */
	public RemoteAudioProcessorParameters(Long clientId, String remoteServerAddress, Integer remoteServerPort, String audioFolderPath) {
		super();
		this.clientId = clientId;
		this.remoteServerAddress = remoteServerAddress;
		this.remoteServerPort = remoteServerPort;
		this.audioFolderPath = audioFolderPath;
	}

	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider#getAudioFolderPath()
	 */
	@Override
	public String getAudioFolderPath() {
		return audioFolderPath;
	}

	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider#getClientId()
	 */
	@Override
	public Long getClientId() {
		return clientId;
	}

	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider#getRemoteServerAddress()
	 */
	@Override
	public String getRemoteServerAddress() {
		return remoteServerAddress;
	}

	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider#setRemoteServerAddress(java.lang.String)
	 */
	@Override
	public void setRemoteServerAddress(String remoteServerAddress) {
		this.remoteServerAddress = remoteServerAddress;
	}

	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider#getRemoteServerPort()
	 */
	@Override
	public Integer getRemoteServerPort() {
		return remoteServerPort;
	}

	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.remote.IRemoteAudioProcessorParametersProvider#setRemoteServerPort(java.lang.Integer)
	 */
	@Override
	public void setRemoteServerPort(Integer remoteServerPort) {
		this.remoteServerPort = remoteServerPort;
	}
	
	/**
	 * @param audioFolderPath the audioFolderPath to set
	 */
	public void setAudioFolderPath(String audioFolderPath) {
		this.audioFolderPath = audioFolderPath;
	}

	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	/**
	 * The wrapper type lets the client id be absent, so callers that unbox it must handle null.
	 */
	private Long clientId;
	private String remoteServerAddress;
	/**
	 * The port is boxed, so an unset port reads as null rather than zero.
	 */
	private Integer remoteServerPort;
	private String audioFolderPath;
}
