package pl.cymevex.core.recognizer.tasks;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.CommunicationChannel;
import pl.cymevex.core.communication.INetworkManager;
import pl.cymevex.core.communication.RemoteServerConnectionResult;
import pl.cymevex.core.recognizer.events.RemoteServerConnectionEvent;

public class RemoteServerConnectionTask implements Runnable {

	/**
	 * @param eventBus
	 * @param communicationChannel
	 * @param networkManager
	 */
	public RemoteServerConnectionTask(IEventBus eventBus, CommunicationChannel communicationChannel, INetworkManager networkManager) {
		super();
		this.networkManager = networkManager;
		this.eventBus = eventBus;
		this.communicationChannel = communicationChannel;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Blocks until connect returns. Address and port are read afterwards, so events carry the
		// values the channel holds after connecting.
		boolean connectionSuccessful = communicationChannel.connect(networkManager); // nawiązuje połączenie z serwerem 
		// event na bus z wynikiem połączenia oraz danymi o serwerze
		if (! Thread.currentThread().isInterrupted()) { // po przerwaniu wątku nic nie jest publikowane
			if (!connectionSuccessful) {
				// After a failed connect, a null or empty address is reported as failed
				// auto-discovery. Otherwise the event names the address and port that were tried.
				if (communicationChannel.getRemoteServerAddress() == null || communicationChannel.getRemoteServerAddress().isEmpty()) {
					eventBus.post(new RemoteServerConnectionEvent(RemoteServerConnectionResult.AUTO_DISCOVERY_FAILED));
				} else {
					eventBus.post(new RemoteServerConnectionEvent(RemoteServerConnectionResult.CONNECTION_FAILED, communicationChannel.getRemoteServerAddress(), communicationChannel.getRemoteServerPort()));
				}
			} else { 
				eventBus.post(new RemoteServerConnectionEvent(RemoteServerConnectionResult.SUCCESSFULLY_ESTABLISHED, communicationChannel.getRemoteServerAddress(), 
									communicationChannel.getRemoteServerPort()));
			}	
		}
	}

	/** event bus for several audio-related events <br /> 
	 * mostly used for monitoring of audio signal processing (e.g. change of recording state)
	 */
	private final IEventBus eventBus;

	private final CommunicationChannel communicationChannel;

	private final INetworkManager networkManager;
}
