package pl.cymevex.commons.misc;

import java.util.List;

/**
 * Simple util class for string operations like join
 * 
 */
public class StringHelper {


	/**
	 * Join string elements as {@link List} with string glue 
	 * 
	 * @param strings
	 * @param glue
	 * @return
	 */
	public static String merge(List<?> strings, String glue) {
		// A null or empty list gives an empty string.
		String result = "";
		
		if ((strings != null) && (!strings.isEmpty())) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < strings.size(); i++) {
				// Elements are appended through their string form, so a null element becomes
				// "null".
				builder.append(strings.get(i));
				if (i < strings.size() - 1)
					builder.append(glue);
			}
			result = builder.toString();
		}
		
		return result;
	}

	/**
	 * Convert string removing Polish diacritics into ASCII characters and
	 * removing other, non-alphanumerics
	 * @param s
	 * @return
	 */
	public static String removePolishDiacriticsAndNonalphanumerics(String s) {
		// Diacritics must be mapped before the final filter, which drops every other non-ASCII
		// letter. Ł and ł are not mapped here, and spaces are removed as well.
		return s.replace("Ó", "O")
				.replace("ó", "o")
				.replace("Ą", "A")
				.replace("ą", "a")
				.replace("Ć", "C")
				.replace("ć", "c")
				.replace("Ę", "E")
				.replace("ę", "e")
				.replace("Ń", "N")
				.replace("ń", "n")
				.replace("Ś", "S")
				.replace("ś", "s")
				.replace("Ź", "Z")
				.replace("ź", "z")
				.replace("Ż", "Z")
				.replace("ż", "z")
				.replaceAll("[^A-Za-z0-9]", "");
	}
}
