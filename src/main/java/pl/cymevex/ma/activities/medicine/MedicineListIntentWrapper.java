/*
 * Reads and writes the search parameters of a MedicineListActivity launch as extras on one Intent,
 * so the caller's setters and the activity's getters use the same keys. The target and input mode
 * are stored as Serializable enums, the typed value as a String, and phonetic candidates as a
 * serialized ArrayList. The getters go through getExtras and need at least one extra on the
 * intent. The setters write straight to the wrapped intent.
 */
package pl.cymevex.ma.activities.medicine;

import android.content.Intent;

import java.util.ArrayList;

import pl.cymevex.ma.activities.SearchInputMode;
import pl.cymevex.ma.activities.SearchTarget;

/**
 * 
 *         Wrapper class for MedicineListActivity intent. Will help to extract the information
 *         passed with activity intent.
 */
public class MedicineListIntentWrapper {

	public static final String SEARCH_TARGET = "SearchTarget";
	public static final String SEARCH_INPUT_MODE = "SearchInputMode";
	public static final String SINGLE_VALUE_TO_PROCESS = "ValueToProcess";
	public static final String VALUES_TO_PROCESS = "ValuesToProcess";
	
	private Intent intent;
	
	public MedicineListIntentWrapper(Intent intent) {
		this.intent = intent;
	}

	public SearchTarget getSearchTarget() {
		return (SearchTarget) getSerializable(SEARCH_TARGET);
	}

	public void setSearchTarget(SearchTarget searchTarget) {
		intent.putExtra(SEARCH_TARGET, searchTarget);
	}

	public SearchInputMode getSearchInputMode() {
		return (SearchInputMode) getSerializable(SEARCH_INPUT_MODE);
	}

	public void setSearchInputMode(SearchInputMode searchInputMode) {
		intent.putExtra(SEARCH_INPUT_MODE, searchInputMode);
	}

	public String getValueToProcess() {
		return intent.getExtras().getString(SINGLE_VALUE_TO_PROCESS);
	}

	public void setValueToProcess(String valueToProcess) {
		intent.putExtra(SINGLE_VALUE_TO_PROCESS, valueToProcess);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String> getValuesToProcess() {
		// Returns null when no list was stored under VALUES_TO_PROCESS.
		return (ArrayList<String>) getSerializable(VALUES_TO_PROCESS);
	}

	public void setValuesToProcess(ArrayList<String> valuesToProcess) {
		intent.putExtra(VALUES_TO_PROCESS, valuesToProcess);
	}
	
	@SuppressWarnings("unchecked")
	private <T> T getSerializable(String key) {
		return (T) intent.getExtras().getSerializable(key);
	}
	
}
