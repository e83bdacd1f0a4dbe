/*
 * Reads messages from the remote server socket on the thread that calls run and passes them to one
 * shared queue. Non-result messages go straight in, while result messages pass through one of two
 * ResultMessageSequencer instances, for estimation and final results, which release them in index
 * order. Once the final sequencer has released as many phrases as the index given to
 * setIndexOfLastPhraseForRemoteProcessing, the input stream and audio socket are closed and an
 * empty terminator message is queued. That check runs after each result, on each ping and when the
 * index is set, so whichever of these happens last triggers the close. Socket errors go to an
 * optional outer handler unless they are ignored or the close has already happened.
 */
package pl.cymevex.core.recognizer.tasks;

import java.io.IOException;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.communication.CommunicationChannel;
import pl.cymevex.core.communication.ISocketExceptionEventHandler;
import pl.cymevex.core.communication.IncomingStreamDataProcessor;
import pl.cymevex.core.communication.messages.GenericMessage;
import pl.cymevex.core.communication.messages.IResultMessageClassificationStrategy;

public class RemoteServerReceiverTask implements Runnable, IncomingStreamDataProcessor.MessageReceivedEventHandler, ISocketExceptionEventHandler {

	private static final Logger logger = LoggerFactory.getLogger(RemoteServerReceiverTask.class);
	
	private ISocketExceptionEventHandler socketExceptionEventHandler;
	/**
	 * Set after the close that follows the last phrase; from then on the callbacks return false,
	 * transmissionClosed queues no second terminator and socket errors are no longer passed on.
	 */
	private boolean isConnectionSuccessfullyClosed = false;
	private boolean ignoreSocketsExceptions = false;
	
	private ResultMessageSequencer finalMessagesSequencer = new ResultMessageSequencer();
	private ResultMessageSequencer estimationMessagesSequencer = new ResultMessageSequencer();
	
	/**
	 * Volatile so a value written through the setter is visible across threads; null means the
	 * last phrase is not known yet, and it is reset to null after closing.
	 */
	private volatile Integer indexOfLastPhraseForRemoteProcessing = null;
	
	private final LinkedBlockingQueue<GenericMessage> receivedMessagesQueue;
	private final CommunicationChannel communicationChannel;
	private final IResultMessageClassificationStrategy resultMessageClassificationStrategy;
	

	public RemoteServerReceiverTask(LinkedBlockingQueue<GenericMessage> receivedMessagesQueue, CommunicationChannel communicationChannel, IResultMessageClassificationStrategy resultMessageClassificationStrategy){
		this.receivedMessagesQueue = receivedMessagesQueue;
		this.communicationChannel = communicationChannel;
		this.resultMessageClassificationStrategy = resultMessageClassificationStrategy;
	}

	@Override
	public void run() {
		// The processor's run blocks and delivers every callback of this class on this thread; the
		// audio socket is disconnected once it returns, even if the close already did so.
		IncomingStreamDataProcessor incommingStreamProcessor = new IncomingStreamDataProcessor(communicationChannel.getRemoteServerSocketInputStream());
		incommingStreamProcessor.setMessageReceivedEventHandler(this);
		incommingStreamProcessor.setSocketExceptionEventHandler(this);
		incommingStreamProcessor.run();
		communicationChannel.disconnectAudioSocket();
	}
	
	@Override
	public void transmissionClosed(GenericMessage lastProcessedMessage) {
		// An empty message with null fields marks the end of transmission for the consumer loop,
		// unless closing after the last phrase has already queued it.
		if (!isConnectionSuccessfullyClosed)
			putEmptyGenericMessageToQueue();
	}
	
	@Override
	public boolean messageReceived(GenericMessage message) {
		logger.debug("Received message {}", message);
		
		if(resultMessageClassificationStrategy.isResultMessage(message)){
			handleResultMessage(message);
		}
		else{
			putMessageToIncomingQueue(message);
		}
		// Returns false once the channel has been closed after the last phrase.
		return !isConnectionSuccessfullyClosed;
	}
	
	private void handleResultMessage(GenericMessage message) {
		if(resultMessageClassificationStrategy.isEstimationResultMessage(message)){
			estimationMessagesSequencer.handleNextMessage(message);

		}
		else{
			finalMessagesSequencer.handleNextMessage(message);
		}
		// Checked after every result, because a released final result may bring the count up to
		// the last phrase index.
		closeCommunicationChannelIfLastPhrase();
	}

	@Override
	public boolean pingReceived() {
		// Pings give one more chance to close.
		closeCommunicationChannelIfLastPhrase();
		return !isConnectionSuccessfullyClosed;
	}
	
	@Override
	public void exceptionOccured(IOException exception) {
		if(ignoreSocketsExceptions)
			logger.info("Exception occured during communication with ASR Server but it should be ignored. Possible reason is previous call of AbstractAudioSegmenter#cancelAllTasks(). Exception message: {}", exception.getMessage());
		else{
			logger.warn("Error occured during communication with ASR Server " + communicationChannel.toString(), exception);
			// After a successful close, errors are only logged.
			if(isConnectionSuccessfullyClosed == false && socketExceptionEventHandler != null)
				socketExceptionEventHandler.exceptionOccured(exception);
		}
	}

	/**
	 * Synchronized because both the reader's callbacks and the setter's caller can reach it;
	 * resetting the index to null makes later calls find nothing to do, so the streams are closed
	 * and the terminator is queued once.
	 */
	private synchronized void closeCommunicationChannelIfLastPhrase(){
		if(areAllRecognitionsReceived()){
			logger.info("Closing connection because last phrase received (index = {})", indexOfLastPhraseForRemoteProcessing);
			try {
				communicationChannel.getRemoteServerSocketInputStream().close();
			} catch (IOException e) {
				logger.error("Error closing input stream from MAGICSCRIBE to JAVA", e);
			}
			communicationChannel.disconnectAudioSocket();
			indexOfLastPhraseForRemoteProcessing = null;
			putEmptyGenericMessageToQueue();
			isConnectionSuccessfullyClosed = true;
		}
	}

	private boolean areAllRecognitionsReceived() {
		// Only final results count. Example: with the index set to 3, after final results 1, 2 and
		// 3 are released processedPhrasesCount is 3 and this returns true; the Integer is unboxed,
		// so values are compared.
		return indexOfLastPhraseForRemoteProcessing != null && indexOfLastPhraseForRemoteProcessing == finalMessagesSequencer.processedPhrasesCount;
	}
	
	private void putMessageToIncomingQueue(GenericMessage message) {
		try {
			receivedMessagesQueue.put(message);
		} catch (InterruptedException e) {
			logger.info("Thread interrupted while trying to received message to queue");
			// The message is dropped and the interrupt status is restored for the caller.
			Thread.currentThread().interrupt();
		}
	}
	
	private void putEmptyGenericMessageToQueue() {
		try {
			receivedMessagesQueue.put(new GenericMessage(null, null)); //empty message because this one will finish loop on ReceiverTask side 
		} catch (InterruptedException e) {
			logger.trace("Thread interrupted while trying to put last in tranmission message to queue", e);
			Thread.currentThread().interrupt();
		}
	}
	
	public void setSocketExceptionEventHandler(ISocketExceptionEventHandler socketExceptionEventHandler) {
		this.socketExceptionEventHandler = socketExceptionEventHandler;
	}

	public Integer getIndexOfLastPhraseForRemoteProcessing() {
		return indexOfLastPhraseForRemoteProcessing;
	}
	
	public void setIndexOfLastPhraseForRemoteProcessing(Integer indexOfLastPhraseForRemoteProcessing) {
		logger.info("Setting indexOfLastPhraseForRemoteProcessing = {}", indexOfLastPhraseForRemoteProcessing);
		this.indexOfLastPhraseForRemoteProcessing = indexOfLastPhraseForRemoteProcessing;
		// If every final result arrived before the last index was known, the close happens here at
		// once, on the caller's thread.
		if(areAllRecognitionsReceived()){
			//ignore exceptions which may occur after cancelling MicrophoneRecordingService/AbstractAudioSegmenter, as closing sockets can cause IOExceptions on socket's input streams  
			ignoreSocketsExceptions = true;
			closeCommunicationChannelIfLastPhrase();
		}
	}
	
	public void setIgnoreSocketExceptions(boolean ignoreSocketsExceptions) {
		this.ignoreSocketsExceptions = ignoreSocketsExceptions;		
	}
	
	
	/**
	 * Holds results that arrive ahead of their turn in a priority queue ordered by index, and
	 * releases each run of consecutive indexes that starts at the expected one.
	 */
	class ResultMessageSequencer{
		
		final PriorityQueue<GenericMessage> notOrderedMessagesQueue = new PriorityQueue<GenericMessage>(10, 
				new Comparator<GenericMessage>() {
		    @Override
		    public int compare(GenericMessage object1, GenericMessage object2) {
		    	return object1.getIndex() - object2.getIndex();
		    }
		});

		volatile int processedPhrasesCount = 0;
		/**
		 * Example: arrivals 2, 3, 1 hold 2 and 3; then 1 is queued, the loop releases 2 and 3,
		 * expectedPhraseIndex becomes 4 and processedPhrasesCount becomes 3.
		 */
		int expectedPhraseIndex = 1; //ASR Server indexes starts from 1 
		
		//messages may be sent in incorrect order, it may happen with estimation/interim result after final result. Call order of similar methods on ASR Server doesn't guarantees final sent order!
		void handleNextMessage(GenericMessage message){
			
			if (message.getIndex() == expectedPhraseIndex) {
				putMessageToResultQueue(message);
			} 
			else if(message.getIndex() != 0){ //index 0 is for example for pong messages
				notOrderedMessagesQueue.add(message);
			}
			
			// Drains held messages only while the smallest held index equals the next expected
			// one.
			while (notOrderedMessagesQueue.isEmpty() == false && notOrderedMessagesQueue.peek().getIndex() == expectedPhraseIndex) {
				GenericMessage resultMessageWithCorrectIndex = notOrderedMessagesQueue.poll();
				putMessageToResultQueue(resultMessageWithCorrectIndex);
			}
		}
		
		private void putMessageToResultQueue(GenericMessage message) {
			
			try {
				receivedMessagesQueue.put(message);
			} catch (InterruptedException e) {
				logger.info("Thread interrupted while trying to put received message to queue");
				// The message is lost, so it is not counted; the thread keeps its interrupt status.
				Thread.currentThread().interrupt();
				return;
			}

			// Both counters move only after a successful put, so a lost message leaves the
			// sequence waiting at the same index.
			expectedPhraseIndex++;
			processedPhrasesCount++;
		}
	}
}
