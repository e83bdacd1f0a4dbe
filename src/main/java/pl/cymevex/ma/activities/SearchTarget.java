/*
 * Chooses which name set is searched; each constant carries the key that selects its phonetic
 * translations.
 */
package pl.cymevex.ma.activities;

public enum SearchTarget {
	MEDICINE("MT"), ACTIVE_SUBSTANCE("AST");

	private final String phoneticTranslationsKey;

	private SearchTarget(String phoneticTranslationsKey) {
		this.phoneticTranslationsKey = phoneticTranslationsKey;
	}

	public String getPhoneticTranslationsKey() {
		return phoneticTranslationsKey;
	}

}
