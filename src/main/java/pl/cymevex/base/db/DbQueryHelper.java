/*
 * Helpers for SQLite queries: collecting the first column of a Cursor into a list or a set, and
 * building IN-clause placeholders.
 */
package pl.cymevex.base.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DbQueryHelper {

	public static Set<String> extractStringsSetFromFirstResultColumn(Cursor c) {
		Set<String> result = new HashSet<String>();
		extractStringFromFirstResultColumnToCollection(c, result);
		return result;
	}

	public static ArrayList<String> extractStringsFromFirstResultColumn(Cursor c) {
		ArrayList<String> result = new ArrayList<String>();
		extractStringFromFirstResultColumnToCollection(c, result);
		return result;
	}

	private static void extractStringFromFirstResultColumnToCollection(Cursor c,
			Collection<String> collection) {
		// Reads column 0 of each row as a string, then closes the cursor, so callers must not use
		// it afterwards.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			collection.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
	}

	public static String buildSqlInClause(int size) {
		String result = "(";
		for (int i = 0; i < size; i++) {
			result += "?, ";
		}
		// Cuts the trailing ", " before closing the bracket. For size 3 the result is "(?, ?, ?)".
		// size must be at least 1.
		return result.substring(0, result.length() - 2) + ")";
	}
}
