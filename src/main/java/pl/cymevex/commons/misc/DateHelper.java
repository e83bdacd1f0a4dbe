package pl.cymevex.commons.misc;

public class DateHelper {

	/**
	 * Formats a date as dd-MM-yyyy; the month counts from 1.
	 */
	public static String formatDate(int year, int month, int day) {
		return String.format("%02d-%02d-%04d", day, month, year);
	}
}
