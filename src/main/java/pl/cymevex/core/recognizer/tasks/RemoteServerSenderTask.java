/*
 * Takes buffers from a queue one at a time and sends each one to the remote server, serialized and
 * flushed. Buffers that start or end a phrase also post a recognition state event and are then
 * sent as well. The last buffer of a FINAL recognition is not sent: it finishes sending and ends
 * the task, while that of an ESTIMATION pass is skipped. An interrupt or a send error also ends
 * the loop, with only a log entry.
 */
package pl.cymevex.core.recognizer.tasks;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.communication.CommunicationChannel;
import pl.cymevex.core.communication.messages.handlers.IRemoteMessageSerializer;
import pl.cymevex.core.recognizer.events.PhraseRecognitionStateChangedEvent;
import pl.cymevex.core.types.BufferWithType;

public class RemoteServerSenderTask implements Runnable{

	private static final Logger logger = LoggerFactory.getLogger(RemoteServerSenderTask.class);
	
	private final LinkedBlockingQueue<BufferWithType> buffersForRemoteProcessingQueue; //buffers to be sent
	private final CommunicationChannel communicationChannel;
	private final IRemoteMessageSerializer remoteMessageSerializer;
	private final IEventBus eventBus;

	public RemoteServerSenderTask(LinkedBlockingQueue<BufferWithType> buffersForRemoteProcessingQueue, CommunicationChannel communicationChannel, IRemoteMessageSerializer remoteMessageSerializer, IEventBus eventBus){
		this.buffersForRemoteProcessingQueue = buffersForRemoteProcessingQueue;
		this.communicationChannel = communicationChannel;
		this.remoteMessageSerializer = remoteMessageSerializer;
		this.eventBus = eventBus;
	}

	@Override
	public void run() {
		BufferWithType bufferWithType;
		try {

			while(true){
				// Blocks until a buffer is available; an interrupt here ends the task.
				bufferWithType = buffersForRemoteProcessingQueue.take();

				switch (bufferWithType.getType()) {
					case FIRST_IN_PHRASE:
						// The event is posted before the buffer itself is sent below.
						eventBus.post(new PhraseRecognitionStateChangedEvent(true));
						break;
					case LAST_IN_PHRASE:
						eventBus.post(new PhraseRecognitionStateChangedEvent(false));
						break;
					case LAST_IN_RECOGNITION :
						switch (bufferWithType.getRecognitionPhase()) {
							case FINAL:
								// Sending is finished before the event, and the return ends the
								// task without sending this buffer.
								communicationChannel.finishSending();
								eventBus.post(new PhraseRecognitionStateChangedEvent(false));

								return;
							case ESTIMATION:
								//the closing buffer of an estimation pass is not sent
								continue;
							default:
								break;
						}
						break;
					default:
						break;
				}
				// One message per buffer, flushed at once; an IOException stops the whole task.
				communicationChannel.sendDataAndFlush(remoteMessageSerializer.prepareMessage(bufferWithType));
			}
		} catch (InterruptedException e) {
			logger.info(getClass().getSimpleName() + " interrupted while waiting for next buffer to be sent");
		} catch (IOException e) {
			logger.error("Error sending data in communication channel", e);
		}
	}

}
