/*
 * Holds the last contact time with the ASR server that TimeoutCheckerTask compares with its
 * timeout; null until first set.
 */
package pl.cymevex.core.recognizer.tasks;

import org.joda.time.LocalDateTime;

public class TimeoutCheckerTimestampWrapper {
	
	private LocalDateTime asrLastContactDate;

	public LocalDateTime getAsrLastContactDate() {
		return asrLastContactDate;
	}

	public void setAsrLastContactDate(LocalDateTime asrLastContactDate) {
		this.asrLastContactDate = asrLastContactDate;
	}
}
