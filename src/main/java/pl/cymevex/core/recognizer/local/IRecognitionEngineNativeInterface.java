package pl.cymevex.core.recognizer.local;

/**
 * Interface between java-code of speech-recognition engine and the interface defined for native code of the recognition engine.
 * Method callRecognize() serves as an entry point for the native-code of speech recognition engine.
 */
public interface IRecognitionEngineNativeInterface {

	/**
	 * Fixed file names; changing a constant changes which file name the code uses.
	 */
	String DATE_NUMBER_CONVERTER_REGEX_FILE = "grammar.wzr";
	
	String LM_DICT_J_TXT = "dict_j.txt";
	String LM_BIGRAM_BIN = "bigram.bin";
	
	String AM_HMMDEFS_UTF_BIN = "hmmdefs.bin";
	String AM_HMMDEFS3_UTF_BIN = "hmmdefs3_utf.bin";
	String AM_TIEDLIST_UTF = "tiedlist_utf";
	String AM_HCOPY_CNF = "HCopy.cnf";
	String AM_INIT_PARAMS = "initParams.txt";
	
	/**
	 * Takes a record name and returns the engine's answer as a string.
	 */
	String callRecognize(final String recordName);

}
