/*
 * Holds the settings handed to the local recognition engine at start-up: accuracy, acoustic and
 * language model names, and transducer parameters, all set through setters. Only accuracy has a
 * starting value, DEFAULT_ACCURACY; the other fields stay null until set.
 */
package pl.cymevex.core.recognizer.local;

/**
 * Parameters that need to be passed in order to initialize local (on-device) speech recognition engine.
 */
public class EngineInitializationParameters {
	
	/**
	 * Every new instance starts with this accuracy, so one never passed to setAccuracy reports
	 * 440.
	 */
	protected static final int DEFAULT_ACCURACY = 440;
	
	private int accuracy = DEFAULT_ACCURACY;
	
	private String acousticModel;
	
	private String languageModel;
	
	private TransducerParameters transducerParameters;

	
	/**
	 * Compares accuracy and both model strings, treating two nulls as equal. An exact class match
	 * is required, so a subclass instance never equals a plain one. transducerParameters takes no
	 * part, so instances differing only there are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EngineInitializationParameters other = (EngineInitializationParameters) obj;
		if (accuracy != other.accuracy)
			return false;
		if (acousticModel == null) {
			if (other.acousticModel != null)
				return false;
		} else if (!acousticModel.equals(other.acousticModel))
			return false;
		if (languageModel == null) {
			if (other.languageModel != null)
				return false;
		} else if (!languageModel.equals(other.languageModel))
			return false;
		return true;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public String getAcousticModel() {
		return acousticModel;
	}

	public String getLanguageModel() {
		return languageModel;
	}
	
	public TransducerParameters getTransducerParameters() {
		return transducerParameters;
	}

	/**
	 * Combines the same three fields as equals using the multiply-by-31 scheme, with a null string
	 * counting as 0, so equal instances always hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + accuracy;
		result = prime * result
				+ ((acousticModel == null) ? 0 : acousticModel.hashCode());
		result = prime * result
				+ ((languageModel == null) ? 0 : languageModel.hashCode());
		return result;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public void setAcousticModel(String acousticModel) {
		this.acousticModel = acousticModel;
	}

	public void setLanguageModel(String languageModel) {
		this.languageModel = languageModel;
	}
	
	public void setTransducerParameters(TransducerParameters transducerParameters) {
		this.transducerParameters = transducerParameters;
	}
}
