package pl.cymevex.core.recognizer.local;

import pl.cymevex.core.types.RecognitionModeEnum;

/**
 * A common interface for injecting common initialization parameters of the speech recognition feature to different components of the system.
 */
public interface ILocalRecognizerParametersProvider {

	int getRecognitionAccuracy();

	/**
	 * A directory path and its model value come from separate getters and are read as a pair.
	 */
	String getAcousticModelsDirectoryPath();

	String getAcousticModelValue();

	String getLanguageModelsDirectoryPath();

	String getLanguageModelValue();

	String getLicenceFilePath();
	
	String getRecordsDirectoryPath();
	
	RecognitionModeEnum getRecognitionMode();
	
	TransducerParameters getTransducerParameters();
}
