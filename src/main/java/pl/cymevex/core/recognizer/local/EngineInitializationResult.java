/*
 * Maps the integer status codes of engine initialization to named outcomes. fromCode turns a raw
 * code into its constant, and isSuccessul treats both OK and NOT_NEEDED as success.
 */
package pl.cymevex.core.recognizer.local;

/**
 * Enumeration of possible results for initializing speech recognition engine.
 */
public enum EngineInitializationResult {

	/**
	 * Codes come in bands: licence problems 1–15, language model 21–25, acoustic model 31–35, and
	 * app-id errors 50–62. Gaps such as 4 or 20 match no constant.
	 */
	NOT_NEEDED(-1),
	OK(0),
	LICENCE_NOT_FOUND(1),
	LICENCE_SIGNATURE_INCORRECT(2),
	LICENCE_CONTENT_INCORRECT(3),
	LICENCE_NOT_CONSISTENT(11),
	LICENCE_APP_ID_INCORRECT(12),
	LICENCE_EXPIRED(13),
	LICENCE_WRONG_LMODEL(14),
	LICENCE_WRONG_AMODEL(15),
	LANGUAGE_MODEL_METADATA_NOT_FOUND(21),
	LANGUAGE_MODEL_METADATA_INCORRECT(22),
	LANGUAGE_MODEL_BIGRAM_NOT_FOUND(23),
	LANGUAGE_MODEL_DICTJ_NOT_FOUND(24),
	LANGUAGE_MODEL_INCONSISTENT(25),
	ACOUSTIC_MODEL_METADTA_NOT_FOUND(31),
	ACOUSTIC_MODEL_METADATA_INCORRECT(32),
	ACOUSTIC_MODEL_HMMDEFS_NOT_FOUND(33),
	ACOUSTIC_MODEL_TIEDLIEST_NOT_FOUND(34),
	ACOUSTIC_MODEL_INCONSISTENT(35),
	MOBILE_APP_ID_EXTRACTION_ERROR_01(50),
	MOBILE_APP_ID_EXTRACTION_ERROR_02(51),
	MOBILE_APP_ID_EXTRACTION_ERROR_03(52),
	MOBILE_APP_ID_EXTRACTION_ERROR_04(53),
	MOBILE_APP_ID_EXTRACTION_ERROR_05(54),
	MOBILE_APP_ID_EXTRACTION_ERROR_06(55),
	MOBILE_APP_ID_EXTRACTION_ERROR_07(56),
	MOBILE_APP_ID_EXTRACTION_ERROR_08(57),
	MOBILE_APP_ID_EXTRACTION_ERROR_09(58),
	MOBILE_APP_ID_EXTRACTION_ERROR_10(59),
	MOBILE_APP_ID_EXTRACTION_ERROR_11(60),
	MOBILE_APP_ID_EXTRACTION_ERROR_12(61),
	MOBILE_APP_ID_DECLARING_CLASS_ERROR(62);
	
	/**
	 * Searches values() in declaration order for the first matching code. fromCode(13) returns
	 * LICENCE_EXPIRED, while fromCode(4) throws IllegalArgumentException.
	 */
	public static EngineInitializationResult fromCode(int code) {
		for (EngineInitializationResult enumValue : EngineInitializationResult.values()) {
			if (enumValue.getCode() == code)
				return enumValue;
		}
		
		throw new IllegalArgumentException(String.format("'%s' is not proper code of %s", code, EngineInitializationResult.class.getSimpleName()));
	}

	private final int code;
	
	private EngineInitializationResult(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
	/**
	 * Every other constant, including each licence and model error, counts as failure.
	 */
	public boolean isSuccessul() {
		return code == OK.getCode() || code == NOT_NEEDED.getCode();
	}
}
