/*
 * Formats Date values into the text forms stored in the database: a yyyy-MM-dd date, a date with
 * time, and the first and last second of a day.
 */
package pl.cymevex.base.db;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DbDatesHelper {
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());
	private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public static String convertToStartOfDayString(Date date) {
		// Day bounds are built by appending a fixed time to the date part. This matches the
		// DATE_TIME_FORMAT layout and follows the calendar day in the default time zone.
		return convertToDateString(date, DATE_FORMAT) + " 00:00:00";
	}

	public static String convertToEndOfDayString(Date date) {
		return convertToDateString(date, DATE_FORMAT) + " 23:59:59";
	}

	public static String convertToDateString(Date date) {
		return convertToDateString(date, DATE_FORMAT);
	}

	public static String convertToDateTimeString(Date date) {
		return convertToDateString(date, DATE_TIME_FORMAT);
	}

	// The formatters are shared and not thread-safe, so formatting is serialized.
	private static synchronized String convertToDateString(Date date,
			DateFormat dateFormat) {
		return dateFormat.format(date);
	}
}
