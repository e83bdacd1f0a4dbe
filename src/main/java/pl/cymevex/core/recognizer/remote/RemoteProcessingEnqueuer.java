package pl.cymevex.core.recognizer.remote;

import java.util.concurrent.LinkedBlockingQueue;

import pl.cymevex.core.recognizer.nodes.AbstractAudioProcessingNode;
import pl.cymevex.core.types.BufferWithType;

/**
 * Etap przetwarzania umieszczający kolejne bufory audio w kolejce do zdalnego rozpoznawania  
 *
 */
public class RemoteProcessingEnqueuer extends AbstractAudioProcessingNode<BufferWithType, BufferWithType> {	

	private LinkedBlockingQueue<BufferWithType> buffersForRemoteRecognitionQueue;

	/**
	 * @param buffersForRemoteRecognitionQueue
	 */
	public RemoteProcessingEnqueuer(LinkedBlockingQueue<BufferWithType> buffersForRemoteRecognitionQueue) {
		this.buffersForRemoteRecognitionQueue = buffersForRemoteRecognitionQueue;
	}

	/* (non-Javadoc)
	 * @see pl.cymevex.core.recognizer.nodes.AbstractAudioProcessingNode#onNextBuffer(pl.cymevex.core.types.BufferWithType)
	 */
	@Override
	public void onNextBuffer(BufferWithType buffer) { 
		// On interrupt the buffer is dropped and the thread keeps its interrupt status.
		try {
			// With a null queue every buffer is dropped without notice.
			if (buffersForRemoteRecognitionQueue != null) {
				// On a bounded queue that is full, put blocks this node, and with it every node
				// feeding it on the same thread.
				buffersForRemoteRecognitionQueue.put(buffer);    
			}
		} 
		catch (InterruptedException e) {
			// przerwanie podczas wstawiania - bufor zostaje pominięty
			Thread.currentThread().interrupt();
		}
	}
}
