/*
 * Checks once a second, while recording goes on, whether the last server contact plus the timeout
 * lies in the past. If so it posts one RecognitionInProgressTimeoutEvent and stops. It also stops
 * when recording ends or when the thread is interrupted. The timestamp comes from a
 * TimeoutCheckerTimestampWrapper, which must be set before the first check.
 */
package pl.cymevex.core.recognizer.tasks;

import org.joda.time.LocalDateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.cymevex.core.audio.IRecordController;
import pl.cymevex.core.bus.IEventBus;
import pl.cymevex.core.recognizer.events.RecognitionInProgressTimeoutEvent;

public class TimeoutCheckerTask implements Runnable{
	
	protected static final int SLEEPING_PERIOD_IN_MILLIS = 1000;
    protected static final Logger logger = LoggerFactory.getLogger(TimeoutCheckerTask.class);

	private TimeoutCheckerTimestampWrapper timeoutCheckerTimestampWrapper;
	private IEventBus eventBus;
	private int recognitionTimeoutInSeconds;
	private IRecordController recordController;

	public TimeoutCheckerTask(TimeoutCheckerTimestampWrapper timeoutCheckerTimestampWrapper, IEventBus eventBus, int recognitionTimeoutInSeconds, IRecordController recordController) {
		this.timeoutCheckerTimestampWrapper = timeoutCheckerTimestampWrapper;
		this.eventBus = eventBus;
		this.recognitionTimeoutInSeconds = recognitionTimeoutInSeconds;
		this.recordController = recordController;
	}
	
	@Override
    public void run() {
		
		boolean occured = false;
		// The flag makes the loop end after the first event, so at most one timeout is posted per
		// run.
		while(!occured && recordController.isRecording()){
        	if(timeoutOccured()){
        		occured = true;
        		eventBus.post(new RecognitionInProgressTimeoutEvent());
        	}
			// Thread.interrupted clears the flag; checking before the sleep ends the task without
			// waiting another second.
			if(Thread.interrupted()){
				logger.info("Breaking TimeoutCheckerTask as it was interrupted");
				break;
				}
			else try{
				Thread.sleep(SLEEPING_PERIOD_IN_MILLIS);
			}
			catch(InterruptedException e){
				logger.info("TimeoutCheckerTask has been interrupted while waiting for received message");
				break;
			}
        }
    	logger.debug("Finishing TimeoutCheckerTask...");
    }

	private boolean timeoutOccured() {
		// Example: last contact at 10:00:00 with a 30 second timeout gives true once the current
		// time is after 10:00:30.
		return timeoutCheckerTimestampWrapper.getAsrLastContactDate().plusSeconds(recognitionTimeoutInSeconds).isBefore(LocalDateTime.now());
	}
}
