package pl.cymevex.base.activities;

/**
 * Language codes to pass as localeCode to the activity base classes.
 */
public class LocaleCodes {

    /**
     * ISO 639-1 code
     */
    public static final String PL = "pl";

    /**
     * ISO 639-1 code
     */
    public static final String EN = "en";
}
