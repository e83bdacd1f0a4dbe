/*
 * Extends the core engine parameters with the on-device folders and licence file the local engine
 * loads from, plus an Android context. The folder methods join a root path with a model name.
 * equals and hashCode let EngineInitializer tell whether a new request matches the last one it
 * loaded.
 */
package pl.cymevex.base.modules.recognizer.local;

import android.content.Context;

import pl.cymevex.core.recognizer.local.EngineInitializationParameters;

public class AndroidEngineInitializationParameters extends EngineInitializationParameters {

    private String languageModelsRootFolderPath;
	private String acousticModelsRootFolderPath;
	private String licenceFilePath;
	private Context context;

    public String calculateAcousticModelFolderPath() {
        // Plain concatenation, so the root must end with a separator: root "/sdcard/am/" and model
        // " en " give "/sdcard/am/en/"; trim() throws NullPointerException when no acoustic model
        // is set.
        return getAcousticModelsRootFolderPath() + getAcousticModel().trim() + "/";
    }

    public String calculateLanguageModelFolderPath() {
        // Same rule as the acoustic path, built from the language root and the trimmed language
        // model name.
        return getLanguageModelsRootFolderPath() + getLanguageModel().trim() + "/";
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		// Folds the three path fields onto the parent's hash with multiplier 31; context is left
		// out, matching equals.
		int result = super.hashCode();
		result = prime * result + ((acousticModelsRootFolderPath == null) ? 0 : acousticModelsRootFolderPath.hashCode());
		result = prime * result + ((languageModelsRootFolderPath == null) ? 0 : languageModelsRootFolderPath.hashCode());
		result = prime * result + ((licenceFilePath == null) ? 0 : licenceFilePath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// The parent check runs first and covers the shared fields; the exact class must then
		// match, so a subclass instance is never equal.
		if (!super.equals(obj)) return false;
		if (getClass() != obj.getClass()) return false;
		AndroidEngineInitializationParameters other = (AndroidEngineInitializationParameters) obj;
		// Null-safe comparison of each path; context is not compared, so parameters that differ
		// only in context count as equal.
		if (acousticModelsRootFolderPath == null) {
			if (other.acousticModelsRootFolderPath != null) return false;
		} else if (!acousticModelsRootFolderPath.equals(other.acousticModelsRootFolderPath)) return false;
		if (languageModelsRootFolderPath == null) {
			if (other.languageModelsRootFolderPath != null) return false;
		} else if (!languageModelsRootFolderPath.equals(other.languageModelsRootFolderPath)) return false;
		if (licenceFilePath == null) {
			if (other.licenceFilePath != null) return false;
		} else if (!licenceFilePath.equals(other.licenceFilePath)) return false;
		return true;
	}

	public String getLanguageModelsRootFolderPath() {
		return languageModelsRootFolderPath;
	}
	public void setLanguageModelsRootFolderPath(String languageModelsRootFolderPath) {
		this.languageModelsRootFolderPath = languageModelsRootFolderPath;
	}
	public String getAcousticModelsRootFolderPath() {
		return acousticModelsRootFolderPath;
	}
	public void setAcousticModelsRootFolderPath(String acousticModelsRootFolderPath) {
		this.acousticModelsRootFolderPath = acousticModelsRootFolderPath;
	}
	public String getLicenceFilePath() {
		return licenceFilePath;
	}
	public void setLicenceFilePath(String licenceFilePath) {
		this.licenceFilePath = licenceFilePath;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}

}
