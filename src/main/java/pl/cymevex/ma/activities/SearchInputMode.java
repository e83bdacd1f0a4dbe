package pl.cymevex.ma.activities;

/**
 * Tells MedicineListActivity whether one typed value or a list of recognized names is passed.
 */
public enum SearchInputMode {
	WRITTEN_VALUE, // search via autocomplete keyboard map
	SPEECH_RECOGNITION; // search via speech recognition
}
